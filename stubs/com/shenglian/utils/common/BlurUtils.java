/*
 * Stand-in for com.shenglian.utils.common.BlurUtils: the project's own small replacement, written
 * from how the app calls it. Blurs a bitmap with a box blur of the given radius, one pass along the
 * rows and one along the columns.
 */
package com.shenglian.utils.common;

import android.graphics.Bitmap;

public class BlurUtils {

    /** Blurs in place when canReuseInBitmap and the bitmap is mutable, else blurs a copy. */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] rowsBlurred = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, rowsBlurred, w, h, 1, w, radius);
        blurLines(rowsBlurred, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each pixel becomes the mean, per channel, of the pixels within radius of it on its line.
     * A line has length pixels step apart; lines start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
