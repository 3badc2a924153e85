package com.zenriro.editimageforeandbackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.activity.FocusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusEditorTest {

    @org.junit.BeforeClass
    public static void noFakeMediaStore() {
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    @org.junit.AfterClass
    public static void restore() {
        System.clearProperty("robolectric.installFakeMediaProvider");
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        Activity home = AppFlow.launch();
        System.out.println("XX launch " + (System.currentTimeMillis() - t0));
        CODPEQ crop = AppFlow.tap(home, R.id.customtypesbtn, CODPEQ.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "focus.png"));
        AppFlow.settle(100);
        FocusActivity focus = AppFlow.tap(crop, R.id.done, FocusActivity.class);
        long t = System.currentTimeMillis();
        System.out.println("XX focus " + (t - t0));
        Bitmap shown = android.graphics.Bitmap.createBitmap(320, 350, Bitmap.Config.ARGB_8888);
        focus.findViewById(R.id.root1).draw(new android.graphics.Canvas(shown));
        save(shown, "/tmp/h-out/focus-shown.png");
        System.out.println("XX root1 " + focus.findViewById(R.id.root1).getWidth() + "x" + focus.findViewById(R.id.root1).getHeight());
        focus.findViewById(R.id.donebutton1).performClick();
        Intent next = AppFlow.waitForStart(focus, 8000);
        System.out.println("XX waited " + (System.currentTimeMillis() - t) + " " + next);
        Bitmap saved = AppFlow.read(Uri.parse(next.getStringExtra("imageToShare-uri")));
        System.out.println("XX saved " + saved.getWidth() + "x" + saved.getHeight());
        save(saved, "/tmp/h-out/focus.png");
        grid(saved);
    }

    static void save(Bitmap b, String f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static void grid(Bitmap b) {
        for (int y = 5; y < b.getHeight(); y += 10) {
            StringBuilder s = new StringBuilder("XX ");
            for (int x = 5; x < b.getWidth(); x += 10) {
                s.append(AppFlow.contrast(b, x, y, 5) > 128 ? '#' : '.');
            }
            System.out.println(s);
        }
    }
}
