/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: a filter made of sub-filters whose pixel work runs in the native library
 * NativeImageProcessor (see NativeImageProcessor.java). The app loads that library.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** A list of sub-filters applied one after another. */
public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<SubFilter>();

    public Filter() {
    }

    /** Appends a sub-filter; processFilter applies them in the order they were added. */
    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap: a copy of {@code inputImage} passed through every
     * sub-filter in order. inputImage itself is not changed.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = outputImage.getWidth();
        int height = outputImage.getHeight();
        int[] pixels = new int[width * height];
        outputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        outputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputImage;
    }
}
