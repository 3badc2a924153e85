package com.zenriro.editimageforeandbackground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {
    static String bg(Activity a, int id) {
        android.graphics.drawable.Drawable d = a.findViewById(id).getBackground();
        return d instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) d).getColor()) : String.valueOf(d);
    }

    @Test
    public void explore() throws Exception {
        Activity home = AppFlow.launch();
        System.out.println("metrics " + home.getResources().getDisplayMetrics());
        int[][] sizes = {{640, 480}, {100, 50}, {400, 100}, {200, 600}};
        for (int[] s : sizes) {
            CODPEQ crop = AppFlow.tap(home, R.id.startButton, CODPEQ.class);
            File f = AppFlow.writePng(AppFlow.checkerboard(s[0], s[1], 10), "p.png");
            AppFlow.pick(crop, f);
            System.out.println(s[0] + "x" + s[1] + " -> " + crop.OriginalImages.getWidth() + "x" + crop.OriginalImages.getHeight() + " vis " + crop.Crop_Activity.getVisibility() + " lp " + crop.cropImageView.getLayoutParams().width + "x" + crop.cropImageView.getLayoutParams().height + " toast " + ShadowToast.getTextOfLatestToast());
            AppFlow.settle(100);
            System.out.println(" bg free " + bg(crop, R.id.free_size) + " sq " + bg(crop, R.id.square));
            crop.findViewById(R.id.square).performClick();
            System.out.println(" bg free " + bg(crop, R.id.free_size) + " sq " + bg(crop, R.id.square));
            Bitmap c = crop.cropImageView.getCroppedImage();
            System.out.println(" crop sq " + c.getWidth() + "x" + c.getHeight());
            crop.findViewById(R.id.free_size).performClick();
            System.out.println(" bg free " + bg(crop, R.id.free_size) + " sq " + bg(crop, R.id.square));
            c = crop.cropImageView.getCroppedImage();
            System.out.println(" crop free " + c.getWidth() + "x" + c.getHeight());
            crop.findViewById(R.id.done).performClick();
            Intent next = AppFlow.waitForStart(crop, 0);
            System.out.println(" next " + next + " " + (next == null ? "" : next.getStringExtra("image_Uri")) + " finishing " + crop.isFinishing());
            if (next != null) {
                Bitmap out = AppFlow.read(Uri.parse(next.getStringExtra("image_Uri")));
                System.out.println(" saved " + out.getWidth() + "x" + out.getHeight());
            }
        }
    }
}
