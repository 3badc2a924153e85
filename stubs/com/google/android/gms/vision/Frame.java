/*
 * Stand-in for Google Mobile Vision, which no package registry serves: a camera frame handed to
 * the face detector stand-in.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private ByteBuffer data;
    private int width;
    private int height;

    /**
     * NV21 bytes: width x height luma, then one V,U pair for each 2x2 block.
     */
    public ByteBuffer getImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * Only android.graphics.ImageFormat.NV21, the camera preview's default, is read.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
