/*
 * Fixed folder paths under the external storage root, each ending in a separator so file names can
 * be appended directly.
 */
package com.valvafen.ovoparktv.common;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static class Path {
        /**
         * Computed once, when Path is first loaded.
         */
        public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "xinfa" + File.separator;
        public static final String MEDIA_DIR = ROOT_DIR + "media" + File.separator;
        public static final String LOG_DIR = ROOT_DIR + "log" + File.separator;
        public static final String SCREEN_SHOT_DIR = ROOT_DIR + "screenshot" + File.separator;
    }
}
