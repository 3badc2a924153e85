/*
 * Stand-in for the NativeStackBlur library (com.commit451.nativestackblur), which no package
 * registry serves: a stack blur written here in plain Java over ARGB int pixels.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within the radius, weighted by a
 * triangle (weight radius + 1 at the centre, falling by one per pixel of distance). A horizontal
 * pass is followed by a vertical one; pixels beyond an edge repeat the edge pixel. Each pass
 * slides a running sum along the line, so the cost does not grow with the radius.
 */
public class NativeStackBlur {

    /**
     * Returns a blurred copy of {@code original}; the original is not changed. A radius of 0 or
     * less returns an unblurred copy.
     */
    public static Bitmap process(Bitmap original, int radius) {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, radius);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Stack-blurs the width x height ARGB pixels in place. */
    static void blur(int[] pixels, int width, int height, int radius) {
        if (radius <= 0 || width <= 0 || height <= 0) {
            return;
        }
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
    }

    /**
     * Blurs the n pixels that start at offset and lie stride apart, in place. line is scratch
     * space of at least n entries.
     *
     * With sum(x) the weighted sum around x, moving to x + 1 lowers the weight of every pixel in
     * [x - radius, x] by one and raises every pixel in [x + 1, x + radius + 1] by one, so
     * sum(x + 1) = sum(x) - left(x) + right(x), where left and right are the plain sums of those
     * two ranges, and each of them slides by one pixel per step.
     */
    private static void blurLine(int[] pixels, int offset, int stride, int n, int radius,
                                 int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[offset + i * stride];
        }
        int last = n - 1;
        int divisor = (radius + 1) * (radius + 1);
        int half = divisor / 2;

        int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
        int leftA = 0, leftR = 0, leftG = 0, leftB = 0;
        int rightA = 0, rightR = 0, rightG = 0, rightB = 0;
        for (int i = -radius; i <= radius + 1; i++) {
            int p = line[clamp(i, last)];
            int a = p >>> 24;
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            if (i <= radius) {
                int weight = radius + 1 - Math.abs(i);
                sumA += weight * a;
                sumR += weight * r;
                sumG += weight * g;
                sumB += weight * b;
            }
            if (i <= 0) {
                leftA += a;
                leftR += r;
                leftG += g;
                leftB += b;
            } else {
                rightA += a;
                rightR += r;
                rightG += g;
                rightB += b;
            }
        }

        for (int x = 0; x < n; x++) {
            pixels[offset + x * stride] = ((sumA + half) / divisor) << 24
                    | ((sumR + half) / divisor) << 16
                    | ((sumG + half) / divisor) << 8
                    | ((sumB + half) / divisor);

            sumA += rightA - leftA;
            sumR += rightR - leftR;
            sumG += rightG - leftG;
            sumB += rightB - leftB;

            int out = line[clamp(x - radius, last)];
            int mid = line[clamp(x + 1, last)];
            int in = line[clamp(x + radius + 2, last)];
            int midA = mid >>> 24;
            int midR = (mid >> 16) & 0xff;
            int midG = (mid >> 8) & 0xff;
            int midB = mid & 0xff;
            leftA += midA - (out >>> 24);
            leftR += midR - ((out >> 16) & 0xff);
            leftG += midG - ((out >> 8) & 0xff);
            leftB += midB - (out & 0xff);
            rightA += (in >>> 24) - midA;
            rightR += ((in >> 16) & 0xff) - midR;
            rightG += ((in >> 8) & 0xff) - midG;
            rightB += (in & 0xff) - midB;
        }
    }

    private static int clamp(int i, int last) {
        return i < 0 ? 0 : (i > last ? last : i);
    }
}
