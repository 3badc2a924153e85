/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: the saturation step, computed by the native library NativeImageProcessor.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Scales each pixel's distance from its own grey (its luminance) by a factor: above 1 the colours
 * grow stronger, 0 gives greyscale (clamped to 0..255).
 */
public class SaturationSubfilter implements SubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applySaturation(pixels, width, height, level);
    }
}
