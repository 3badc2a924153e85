/*
 * Callback receiving a tapped item's view and its position in a list.
 */
package com.zenriro.editimageforeandbackground.faceeffects;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
