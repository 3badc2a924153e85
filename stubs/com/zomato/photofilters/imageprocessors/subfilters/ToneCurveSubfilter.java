/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: the tone curve step, computed by the native library NativeImageProcessor.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps the colour channels through tone curves through the given points (input level x to
 * output level y, 0..255): the rgb curve on all three channels, then the red, green and blue
 * curves on their own channel. A null array leaves that curve unset.
 */
public class ToneCurveSubfilter implements SubFilter {

    private final float[] rgb;
    private final float[] red;
    private final float[] green;
    private final float[] blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots,
                              Point[] blueKnots) {
        rgb = flatten(rgbKnots);
        red = flatten(redKnots);
        green = flatten(greenKnots);
        blue = flatten(blueKnots);
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applyToneCurve(pixels, width, height, rgb, red, green, blue);
    }

    /** The points as x0, y0, x1, y1, ..., or null for no points. */
    private static float[] flatten(Point[] points) {
        if (points == null) {
            return null;
        }
        float[] flat = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            flat[2 * i] = points[i].x;
            flat[2 * i + 1] = points[i].y;
        }
        return flat;
    }
}
