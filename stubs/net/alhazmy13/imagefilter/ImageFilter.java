/*
 * Stand-in for the ImageFilter library (net.alhazmy13.imagefilter), which no package registry
 * serves: only the pixelate filter the app uses, computed in plain Java over ARGB int pixels.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

/** Applies an image filter to a copy of a bitmap. */
public class ImageFilter {

    /** The filters this stand-in provides. */
    public enum Filter {
        /** Option: the block size in pixels (an Integer). */
        PIXELATE
    }

    /**
     * Returns a filtered copy of {@code src}; src itself is not changed. For PIXELATE the first
     * option is the block size in pixels: every block of that size (aligned to the top-left
     * corner, cut short at the right and bottom edges) is filled with its average colour, and a
     * size of 1 or less gives an unchanged copy.
     */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        int blockSize = ((Number) options[0]).intValue();
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (blockSize <= 1) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        pixelate(pixels, width, height, blockSize);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Fills each blockSize x blockSize block of the ARGB pixels with its average colour. */
    static void pixelate(int[] pixels, int width, int height, int blockSize) {
        for (int top = 0; top < height; top += blockSize) {
            int bottom = Math.min(top + blockSize, height);
            for (int left = 0; left < width; left += blockSize) {
                int right = Math.min(left + blockSize, width);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = pixels[y * width + x];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                }
                int count = (bottom - top) * (right - left);
                long half = count / 2;
                int average = (int) ((a + half) / count) << 24
                        | (int) ((r + half) / count) << 16
                        | (int) ((g + half) / count) << 8
                        | (int) ((b + half) / count);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
    }
}
