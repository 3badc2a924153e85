/*
 * Stand-in for the PhotoFilters library (com.zomato.photofilters), which no package registry
 * serves: a point of a tone curve.
 */
package com.zomato.photofilters.geometry;

/** A point of a tone curve: input level x maps to output level y, both 0..255. */
public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
