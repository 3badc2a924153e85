/*
 * Stand-in for Google Mobile Vision, which no package registry serves: a face found by the
 * FaceDetector stand-in, in frame coordinates.
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {
    private final int id;
    private final PointF position;
    private final float width;
    private final float height;

    Face(int id, PointF position, float width, float height) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    /**
     * Top-left corner of the face's box.
     */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The stand-in does not estimate head turns: faces are taken as looking straight on.
     */
    public float getEulerY() {
        return 0f;
    }

    public float getEulerZ() {
        return 0f;
    }
}
