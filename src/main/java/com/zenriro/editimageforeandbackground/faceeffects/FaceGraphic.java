/*
 * Draws the chosen sticker bitmap over one tracked face on a GraphicOverlay. updateFace takes each
 * new detection, rescales FaceActivity.bitmap to the face width and picks placement divisors from
 * ConstantMain.Sticker_category. draw later reads the stored face and bitmap and paints the
 * sticker relative to the face box, lifting it when FaceActivity.hat is set. updateFace must run
 * before draw produces anything.
 */
package com.zenriro.editimageforeandbackground.faceeffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zenriro.editimageforeandbackground.faceeffects.activity.FaceActivity;
import com.zenriro.editimageforeandbackground.faceeffects.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.face.Face;

public class FaceGraphic extends GraphicOverlay.Graphic {
    /**
     * updateFace requests redraws with postInvalidate, which can be called off the UI thread;
     * volatile makes the newest face visible to draw, which copies it into a local so its null
     * check and later reads use one face.
     */
    private volatile Face mFace;
    private int mFaceId;
    /**
     * Starts as the unscaled shared bitmap; updateFace replaces it with a copy sized to the face,
     * or with null when there is no sticker.
     */
    private Bitmap scaledBitmap = FaceActivity.bitmap;
    /**
     * Both stay 0 until updateFace reaches its switch; draw returns early before any face is
     * stored.
     */
    private float width_divisor, height_divisor;

    private static final float BOX_STROKE_WIDTH = 5.0f;

    private static final int COLOR_CHOICES[] = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.MAGENTA,
            Color.RED,
            Color.WHITE,
            Color.YELLOW
    };
    /**
     * Static, so each new FaceGraphic advances one shared index: the first instance gets CYAN
     * (index 1) and the seventh wraps back to BLUE.
     */
    private static int mCurrentColorIndex = 0;
    private static final float ID_TEXT_SIZE = 40.0f;


    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);

        mCurrentColorIndex = (mCurrentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[mCurrentColorIndex];

        Paint facePositionPaint = new Paint();
        facePositionPaint.setColor(selectedColor);

        Paint idPaint = new Paint();
        idPaint.setColor(selectedColor);
        idPaint.setTextSize(ID_TEXT_SIZE);

        Paint boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);

    }


    public void updateFace(Face face) {
        mFace = face;
        try {
            if (FaceActivity.bitmap != null) {
                // Width becomes the face width in view units; height keeps the bitmap's aspect
                // ratio. Example: a 200x100 bitmap on a face 150 wide gives 100*150/200 = 75
                // before scaleY, and both sizes are truncated to int.
                scaledBitmap = Bitmap.createScaledBitmap(FaceActivity.bitmap, (int) scaleX(face.getWidth()), (int) scaleY(FaceActivity.bitmap.getHeight() * face.getWidth() / FaceActivity.bitmap.getWidth()), false);
                postInvalidate();
            } else {
                // "none" takes the sticker off.
                scaledBitmap = null;
            }
            // The divisors place the anchor inside the face box: 2.0 is the centre, hat's 2.5
            // moves the anchor up from the centre and mustache's 2.1 moves it slightly left.
            switch (ConstantMain.Sticker_category) {
                case "animal":
                    width_divisor = 2.0f;
                    height_divisor = 2.0f;
                    break;
                case "hat":
                    width_divisor = 2.0f;
                    height_divisor = 2.5f;
                    break;
                case "mustache":
                    width_divisor = 2.1f;
                    height_divisor = 2.0f;
                    break;
                case "mask":
                    width_divisor = 2.0f;
                    height_divisor = 2.0f;
                    break;
                case "glass":
                    width_divisor = 2.0f;
                    height_divisor = 2.0f;
                    break;

                default:
                    width_divisor = 2.0f;
                    height_divisor = 2.0f;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setId(int id) {
        mFaceId = id;
    }


    /**
     * Draws the sticker bitmap over the face on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        Face face = mFace;
        // Nothing is drawn until updateFace has supplied a face, nor without a sticker.
        if (face == null || scaledBitmap == null) {
            return;
        }
        float left, top;
        float y = face.getEulerY();
        float z = face.getEulerZ();

        // Subtracting half the scaled face size from the anchor sets the top-left corner so that,
        // with divisor 2.0, the sticker is centred. Example: a face at x=100 and 80 wide gives
        // anchor 140 and offset 40, so left is translateX(140) minus scaleX(40).
        float x = translateX(face.getPosition().x + face.getWidth() / width_divisor);
        float y1 = translateY(face.getPosition().y + face.getHeight() / height_divisor);
        float xOffset = scaleX(face.getWidth() / 2.0f);
        float yOffset = scaleY(face.getHeight() / 2.0f);
        left = x - xOffset;
        top = y1 - yOffset;
        try {
            // Hats are drawn higher, above the head
            if (!FaceActivity.hat)
                canvas.drawBitmap(scaledBitmap, left, top, new Paint());
            else if (FaceActivity.hat)
                canvas.drawBitmap(scaledBitmap, left, top - 60, new Paint());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
