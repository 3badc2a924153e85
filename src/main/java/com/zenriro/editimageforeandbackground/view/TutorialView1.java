package com.zenriro.editimageforeandbackground.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;

/**
 * The focus screen's TutorialView: its shape is SelectedShapeBlur.focus_shape, numbered as the
 * shape-blur shapes are.
 */
public class TutorialView1 extends TutorialView {

    public TutorialView1(Context context) {
        super(context);
    }

    @Override
    public void init(Bitmap bitmap) {
        int shape = SelectedShapeBlur.shape_no;
        SelectedShapeBlur.shape_no = SelectedShapeBlur.focus_shape;
        super.init(bitmap);
        SelectedShapeBlur.shape_no = shape;
    }

    /**
     * Hides the shape's border, so a saved picture holds only the sharp shape over the blur.
     */
    public void disable() {
        borderVisible = false;
        invalidate();
    }
}
