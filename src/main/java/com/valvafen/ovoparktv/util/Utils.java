package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.util.HashMap;

/**
 * Small helpers: dp to pixels and a video's first frame.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * dp to whole pixels for the context's screen density, e.g. 300 dp on a 1.5 density screen
     * gives 450.
     */
    public static int convertDpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The first frame of a video, from a local path or an http(s) address; null when it cannot be
     * read.
     */
    public static Bitmap getVideoFirstFrame(String url) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            Log.d(TAG, "getVideoFirstFrame: " + url + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Log.d(TAG, "getVideoFirstFrame release: " + e);
            }
        }
    }
}
