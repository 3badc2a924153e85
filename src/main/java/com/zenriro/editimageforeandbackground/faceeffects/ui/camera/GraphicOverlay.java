/*
 * Draws a list of graphics over a camera preview, converting coordinates from the camera frame
 * into this view's pixels. setCameraInfo records the frame size and camera facing, and
 * onSizeChanged supplies the view size. Both then recompute the scale factors that every Graphic
 * reads through its owning overlay. For the front camera, x is mirrored about the view's width.
 * Each add, remove or camera change schedules a redraw, and onDraw paints the graphics in the
 * order they were added.
 */
package com.zenriro.editimageforeandbackground.faceeffects.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: each graphic maps camera-frame coordinates to this view's, and
 * mirrors them for the front camera so they match the mirrored preview.
 */
public class GraphicOverlay extends View {
    /**
     * Insertion order is drawing order, so a graphic added later paints over earlier ones.
     */
    private final List<Graphic> graphics = new ArrayList<>();
    private int previewWidth, previewHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Both factors stay 1 until the preview size and a laid-out width are known, so graphics drawn
     * before that use raw frame coordinates.
     */
    private float widthScaleFactor = 1.0f, heightScaleFactor = 1.0f;

    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        /**
         * For example, with a 640-wide frame in a 1280-wide view the factor is 2. On the front
         * camera, x = 100 becomes 1280 - 200 = 1080, and on the back camera it becomes 200.
         */
        public float translateX(float x) {
            if (overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        graphics.add(graphic);
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        graphics.remove(graphic);
        postInvalidate();
    }

    /**
     * The size of the frames the graphics' coordinates come from, and the camera that took them.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.facing = facing;
        updateScale();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    private void updateScale() {
        // Zero sizes are skipped, which keeps the previous factors and avoids dividing by zero.
        if (previewWidth > 0 && previewHeight > 0 && getWidth() > 0) {
            widthScaleFactor = (float) getWidth() / previewWidth;
            heightScaleFactor = (float) getHeight() / previewHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : graphics) {
            graphic.draw(canvas);
        }
    }
}
