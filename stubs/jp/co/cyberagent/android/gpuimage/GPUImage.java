/*
 * Stand-in for the GPUImage for Android library (jp.co.cyberagent.android.gpuimage), which no
 * package registry serves. The real library renders its filters with OpenGL ES, which this host
 * lacks; here the image is read into ARGB int pixels and the filter computes on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Holds an image and a filter, and produces the filtered image as a new bitmap. */
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    /** Sets the image the filter is applied to. The bitmap itself is never changed. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns a new bitmap: the image passed through the filter, or a plain copy when no filter
     * is set.
     */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        if (filter == null) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.filterPixels(pixels, width, height);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
