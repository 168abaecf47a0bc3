/*
 * Picks, from a camera's supported preview sizes, the one whose width-to-height ratio is closest
 * to 1920/1080 (16:9).
 */
package com.valvafen.ovoparktv.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {
    private static final double CAMERA_WIDTH = 1920d;
    private static final double CAMERA_HEIGHT = 1080d;
    private static final double CAMERA_PROPORTION = CAMERA_WIDTH / CAMERA_HEIGHT;
    private static final String TAG = "CameraUtils";

    public static Camera.Size screen(Camera camera) {

        Camera.Size wide = null;
        // A starting gap of 100 admits almost any ratio; if the list has no usable size, wide
        // stays null and null is returned.
        double distance = 100;
        List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size previewSize : previewSizes) {
            // Null entries and zero sizes are skipped, since a zero height would make the ratio
            // infinite.
            if (previewSize != null && previewSize.height != 0 && previewSize.width != 0) {
                double proportion = (double) previewSize.width / previewSize.height;
                double distanceBefore = proportion - CAMERA_PROPORTION;
                // Because the test is >=, a later size with an equal gap replaces an earlier one.
                // For example, 1280x720 and 1920x1080 both give a gap of 0, and whichever comes
                // last in the list wins.
                if (distance >= Math.abs(distanceBefore)) {
                    distance = Math.abs(distanceBefore);
                    wide = previewSize;
                }
            }
        }

        return wide;
    }
}
