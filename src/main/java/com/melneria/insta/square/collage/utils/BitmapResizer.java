/*
 * Scales a bitmap by a single factor so that it fits inside a given width and height.
 */
package com.melneria.insta.square.collage.utils;

import android.graphics.Bitmap;

/**
 * Scales bitmaps into a box.
 */
public class BitmapResizer {
    public enum ResizeMode {
        /** The whole bitmap inside the box, aspect ratio kept. */
        FIT
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height, ResizeMode mode) {
        // The smaller ratio wins: 4000 x 3000 into 1080 x 1080 gives min(0.27, 0.36) = 0.27, so
        // the result is 1080 x 810.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
