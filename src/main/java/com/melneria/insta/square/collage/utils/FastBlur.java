/*
 * Reads the whole bitmap into one ARGB int array and blurs it in two passes, rows then columns.
 * Each pass keeps a sliding-window sum for each 8-bit channel. The result is written back into the
 * same bitmap.
 */
package com.melneria.insta.square.collage.utils;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, first along the
 * rows, then along the columns, with the edge pixels repeated past the border.
 */
public class FastBlur {
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Works on the input itself only when the caller allows it and it is mutable; otherwise it
        // works on a mutable ARGB_8888 copy and leaves the input untouched.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, radius, 1, w);
        // Columns: length h, w lines, step w between pixels and 1 between lines.
        blurLines(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs `lines` lines of `length` pixels; pixel i of line n is pixels[n * lineStep + i * step].
    private static void blurLines(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // A separate buffer keeps the window reading unblurred pixels; writing in place would
        // subtract values that were already blurred.
        int[] out = new int[length];
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            java.util.Arrays.fill(out, 0);
            for (int shift = 0; shift < 32; shift += 8) {
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    sum += channel(pixels, start, k, length, step, shift);
                }
                for (int i = 0; i < length; i++) {
                    // The mean truncates: with radius 1 over [10, 20, 40], the first sum is
                    // 10+10+20 = 40, giving 13, then 23, then 33.
                    out[i] |= (sum / window) << shift;
                    sum += channel(pixels, start, i + radius + 1, length, step, shift)
                            - channel(pixels, start, i - radius, length, step, shift);
                }
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = out[i];
            }
        }
    }

    private static int channel(int[] pixels, int start, int i, int length, int step, int shift) {
        // Because the index is clamped, any radius works, even one longer than the line.
        return (pixels[start + Math.max(0, Math.min(length - 1, i)) * step] >>> shift) & 0xff;
    }
}
