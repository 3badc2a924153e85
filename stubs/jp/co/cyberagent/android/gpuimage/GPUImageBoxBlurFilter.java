/*
 * Stand-in for the GPUImage for Android library (jp.co.cyberagent.android.gpuimage), which no
 * package registry serves. The real filter is an OpenGL ES shader, and this host has no OpenGL;
 * here the box blur is computed on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Separable box blur: each pixel becomes the plain mean of the pixels within the radius, first
 * along its row, then along its column. The radius is the blur size rounded to whole pixels, so
 * size 0 leaves the image unchanged. Pixels beyond an edge repeat the edge pixel. A running sum
 * slides along each line, so the cost does not grow with the radius.
 */
public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize;

    public GPUImageBoxBlurFilter() {
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        blur(pixels, width, height, blurSize);
    }

    /** Box-blurs the width x height ARGB pixels in place. */
    static void blur(int[] pixels, int width, int height, float blurSize) {
        int radius = Math.round(blurSize);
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
     */
    private static void blurLine(int[] pixels, int offset, int stride, int n, int radius,
                                 int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[offset + i * stride];
        }
        int last = n - 1;
        int count = 2 * radius + 1;
        int half = count / 2;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = line[clamp(i, last)];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int x = 0; x < n; x++) {
            pixels[offset + x * stride] = ((a + half) / count) << 24
                    | ((r + half) / count) << 16
                    | ((g + half) / count) << 8
                    | ((b + half) / count);
            int out = line[clamp(x - radius, last)];
            int in = line[clamp(x + radius + 1, last)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int last) {
        return i < 0 ? 0 : (i > last ? last : i);
    }
}
