/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: the step a Filter is built from.
 */
package com.zomato.photofilters.imageprocessors;

/** One step of a Filter. */
public interface SubFilter {

    /** Processes the width x height ARGB pixels (row by row) in place. */
    void process(int[] pixels, int width, int height);
}
