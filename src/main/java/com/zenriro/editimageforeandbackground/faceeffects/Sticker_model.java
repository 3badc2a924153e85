/*
 * Holds one sticker's drawable resource ID, set once in the constructor and only read afterwards.
 */
package com.zenriro.editimageforeandbackground.faceeffects;

public class Sticker_model {
    private int image;

    public Sticker_model(int image) {
        this.image = image;

    }

    public int getImage() {
        return image;
    }
}
