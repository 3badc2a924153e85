/*
 * Holds the camera facing choice, a mutable static defaulting to the front camera.
 */
package com.zenriro.editimageforeandbackground.faceeffects;

import android.hardware.Camera;

public class StickerConstant {

    public static int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
}
