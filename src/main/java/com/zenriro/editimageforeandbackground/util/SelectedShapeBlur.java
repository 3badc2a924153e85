package com.zenriro.editimageforeandbackground.util;

/**
 * Selection shared by the shape screens and the views that draw the shapes.
 */
public class SelectedShapeBlur {
    /**
     * true for the shape-blur and focus screens (shape_no picks the shape), false for the
     * custom-shape screen (custom_shape picks it).
     */
    public static boolean selectedactivity;
    public static int custom_shape;
    public static int shape_no;
    public static int focus_shape;
}
