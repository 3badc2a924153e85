/*
 * Stand-in for Google Mobile Vision's face detector, which no package registry serves: it takes
 * the box around the frame's skin-toned pixels as the one face, and finds none when too few
 * pixels are skin-toned.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class FaceDetector {
    /**
     * Skin-toned 2x2 blocks needed for a face: one in this many of the frame's blocks.
     */
    private static final int MIN_SKIN_SHARE = 200;

    public SparseArray<Face> detect(Frame frame) {
        ByteBuffer data = frame.getImageData();
        int width = frame.getWidth();
        int height = frame.getHeight();
        int chroma = width * height;
        int left = width, top = height, right = -1, bottom = -1, skin = 0;
        for (int y = 0; y + 1 < height; y += 2) {
            for (int x = 0; x + 1 < width; x += 2) {
                int offset = chroma + (y / 2) * width + x;
                int cr = data.get(offset) & 0xff;
                int cb = data.get(offset + 1) & 0xff;
                // Skin lies in this Cb/Cr box whatever its brightness.
                if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 2);
                    bottom = Math.max(bottom, y + 2);
                }
            }
        }
        SparseArray<Face> faces = new SparseArray<>();
        if (skin > 0 && skin * MIN_SKIN_SHARE >= (width / 2) * (height / 2)) {
            faces.put(0, new Face(0, new PointF(left, top), right - left, bottom - top));
        }
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
