/*
 * Stand-in for the GPUImage for Android library (jp.co.cyberagent.android.gpuimage), which no
 * package registry serves. The real filters are OpenGL ES shaders, and this host has no OpenGL;
 * here a filter computes its output on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/** Base of the filters GPUImage applies. */
public abstract class GPUImageFilter {

    /** Filters the width x height ARGB pixels (row by row) in place. */
    protected abstract void filterPixels(int[] pixels, int width, int height);
}
