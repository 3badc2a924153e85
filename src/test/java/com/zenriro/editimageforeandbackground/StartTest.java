/*
 * Launches the app and checks that it opens on MainActivity with its five tiles shown, clickable
 * and labelled, then saves a drawing of the whole window as a PNG and prints its path. Each tile's
 * label is the first text found in its view tree.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the launcher's screen, kept resumed, drawn to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsOnTheHomeScreenWithItsFiveTiles() throws Exception {
        Activity home = AppFlow.launch();
        assertTrue(home instanceof MainActivity);
        // Tiles and their expected words are paired by position.
        int[] tiles = {R.id.startButton, R.id.appButton2, R.id.customshapebtn, R.id.customtypesbtn, R.id.cameraLayout};
        String[] words = {"Blur", "Shape Blur", "Custom Shape", "Focus", "Face Camera"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.isClickable());
            assertEquals(words[i], wordIn(tile));
        }

        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; mkdirs makes target if it is missing, and
        // PNG ignores the quality of 100.
        File file = new File("target/home-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Home screen: " + file);
    }

    /**
     * Depth first: a TextView, buttons included, returns its own text, a group returns the first
     * text found among its children in order, and anything else, or a group with no text, gives
     * null.
     */
    private static String wordIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String word = wordIn(((ViewGroup) view).getChildAt(i));
                if (word != null) {
                    return word;
                }
            }
        }
        return null;
    }
}
