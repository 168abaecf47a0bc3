/*
 * Captures the current activity's window as a PNG at one fixed path under the screenshot
 * directory. getScreenShotPath returns that path when the capture was written, and null otherwise.
 */
package com.valvafen.ovoparktv.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.valvafen.ovoparktv.common.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {

    /**
     * The file name is fixed, so each capture overwrites the previous one.
     */
    private static final String FILE_PATH = Constants.Path.SCREEN_SHOT_DIR+ File.separator + "screenshot.png";

    public static String getScreenShotPath(Activity context) {
        if(isScreenShot(context))
            return FILE_PATH;

        return null;
    }

    private static boolean isScreenShot(Activity context) {
        View dView = context.getWindow().getDecorView();
        // The decor view is rendered into its drawing cache. A null bitmap from getDrawingCache is
        // treated as failure.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 图片文件路径
                File file = new File(FILE_PATH);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value 80.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, os);
                os.flush();
                os.close();
                return true;
            } catch (Exception e) {
                Log.i("ScreenShotUtil", "screenShot: " + e);
                return false;
            }
        }
        return false;
    }
}
