/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: the JNI entry points of its native library NativeImageProcessor, written here in
 * stubs/native/NativeImageProcessor.c. This class does not load the library; the app does
 * (EffectActivity's static block calls System.loadLibrary("NativeImageProcessor")).
 */
package com.zomato.photofilters.imageprocessors;

/**
 * Per-pixel operations over width x height ARGB pixels, done in place in C. Alpha is kept and
 * every colour channel is clamped to 0..255.
 */
public class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /** Adds value to red, green and blue. */
    public static native void applyBrightness(int[] pixels, int width, int height, int value);

    /** Scales each colour channel's distance from 128 by factor. */
    public static native void applyContrast(int[] pixels, int width, int height, float factor);

    /** Scales each colour channel's distance from the pixel's luminance (its grey) by factor. */
    public static native void applySaturation(int[] pixels, int width, int height, float factor);

    /** Adds depth * red, depth * green and depth * blue to the three colour channels. */
    public static native void applyColorOverlay(int[] pixels, int width, int height, int depth,
                                                float red, float green, float blue);

    /**
     * Maps the colour channels through tone curves, each given as x0, y0, x1, y1, ... sorted by
     * x (null: that curve is unset). The rgb curve applies to all three channels first, then the
     * red, green and blue curves to their own channel. A curve is straight between its points
     * and flat outside them.
     */
    public static native void applyToneCurve(int[] pixels, int width, int height, float[] rgb,
                                             float[] red, float[] green, float[] blue);
}
