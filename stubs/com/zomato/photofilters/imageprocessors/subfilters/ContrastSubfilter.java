/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: the contrast step, computed by the native library NativeImageProcessor.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales each colour channel's distance from mid-grey (128) by a factor (clamped to 0..255). */
public class ContrastSubfilter implements SubFilter {

    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applyContrast(pixels, width, height, contrast);
    }
}
