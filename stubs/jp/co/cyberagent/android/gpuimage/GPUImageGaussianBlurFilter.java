/*
 * Stand-in for the GPUImage for Android library (jp.co.cyberagent.android.gpuimage), which no
 * package registry serves. The real filter is an OpenGL ES shader, and this host has no OpenGL;
 * here the Gaussian blur is computed on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Separable Gaussian blur. The blur size is the kernel radius in pixels and sigma is a third of
 * it, so the kernel spans three standard deviations each side. Size 0 leaves the image unchanged.
 * Pixels beyond an edge repeat the edge pixel.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    /** Fixed-point scale of the kernel weights: the weights of a kernel add up to this. */
    private static final int ONE = 1 << 16;

    private float blurSize;

    public GPUImageGaussianBlurFilter() {
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        blur(pixels, width, height, blurSize);
    }

    /** Gaussian-blurs the width x height ARGB pixels in place. */
    static void blur(int[] pixels, int width, int height, float blurSize) {
        if (!(blurSize > 0f) || width <= 0 || height <= 0) {
            return;
        }
        int radius = (int) Math.ceil(blurSize);
        int[] weights = kernel(blurSize / 3f, radius);
        int longest = Math.max(width, height);
        int[][] channels = new int[4][longest + 2 * radius];
        for (int y = 0; y < height; y++) {
            convolveLine(pixels, y * width, 1, width, weights, radius, channels);
        }
        for (int x = 0; x < width; x++) {
            convolveLine(pixels, x, width, height, weights, radius, channels);
        }
    }

    /** Weights for offsets -radius..radius of a Gaussian with this sigma, adding up to ONE. */
    static int[] kernel(float sigma, int radius) {
        double[] raw = new double[2 * radius + 1];
        double total = 0;
        for (int i = -radius; i <= radius; i++) {
            raw[i + radius] = Math.exp(-(double) (i * i) / (2.0 * sigma * sigma));
            total += raw[i + radius];
        }
        int[] weights = new int[raw.length];
        int sum = 0;
        for (int i = 0; i < raw.length; i++) {
            weights[i] = (int) Math.round(raw[i] / total * ONE);
            sum += weights[i];
        }
        // Rounding leftovers go to the centre so that a flat area stays exactly flat.
        weights[radius] += ONE - sum;
        return weights;
    }

    /**
     * Convolves the n pixels that start at offset and lie stride apart, in place. channels is
     * scratch space: four arrays of at least n + 2 * radius entries.
     */
    private static void convolveLine(int[] pixels, int offset, int stride, int n, int[] weights,
                                     int radius, int[][] channels) {
        int[] ca = channels[0];
        int[] cr = channels[1];
        int[] cg = channels[2];
        int[] cb = channels[3];
        int last = n - 1;
        for (int i = 0; i < n + 2 * radius; i++) {
            int j = i - radius;
            int p = pixels[offset + (j < 0 ? 0 : (j > last ? last : j)) * stride];
            ca[i] = p >>> 24;
            cr[i] = (p >> 16) & 0xff;
            cg[i] = (p >> 8) & 0xff;
            cb[i] = p & 0xff;
        }
        int taps = weights.length;
        int half = ONE / 2;
        for (int x = 0; x < n; x++) {
            int a = half, r = half, g = half, b = half;
            for (int k = 0; k < taps; k++) {
                int w = weights[k];
                a += w * ca[x + k];
                r += w * cr[x + k];
                g += w * cg[x + k];
                b += w * cb[x + k];
            }
            pixels[offset + x * stride] = (a >> 16) << 24 | (r >> 16) << 16 | (g >> 16) << 8
                    | (b >> 16);
        }
    }
}
