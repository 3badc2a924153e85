package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenriro.editimageforeandbackground.activity.CanvasActivity;
import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.view.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurEditorTest {

    @Test
    public void explore() throws Exception {
        File file = AppFlow.writePng(AppFlow.checkerboard(200, 200, 10), "board.png");
        CanvasActivity canvas = AppFlow.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("image_Uri", android.net.Uri.fromFile(file).toString()));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = canvas.findViewById(R.id.parenrlayout);
        DrawingView dv = (DrawingView) root.getChildAt(0);
        System.out.println("EXPLORE root " + root.getWidth() + "x" + root.getHeight() + " dv " + dv.getWidth() + "x" + dv.getHeight()
                + " bmp " + dv.canvasBitmap.getWidth() + "x" + dv.canvasBitmap.getHeight());
        Bitmap screen = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
        dv.draw(new Canvas(screen));
        long t = SystemClock.uptimeMillis();
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 150, 0));
        dv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 150, 0));
        Bitmap b = dv.canvasBitmap;
        for (int y = 80; y <= 160; y += 10) {
            StringBuilder sb = new StringBuilder();
            for (int x = 10; x < 200; x += 20) sb.append((int) AppFlow.contrast(b, x, y, 5)).append(' ');
            System.out.println("EXPLORE y=" + y + ": " + sb);
        }
        canvas.findViewById(R.id.savebtn).performClick();
        EffectActivity effect = AppFlow.follow(canvas, EffectActivity.class, 8000);
        android.net.Uri uri = android.net.Uri.parse(effect.getIntent().getStringExtra("imageToShare-uri"));
        Bitmap saved = AppFlow.read(uri);
        System.out.println("EXPLORE saved " + uri + " " + saved.getWidth() + "x" + saved.getHeight());
        for (int y = 80; y <= 160; y += 10) {
            StringBuilder sb = new StringBuilder();
            for (int x = 10; x < 200; x += 20) sb.append((int) AppFlow.contrast(saved, x, y, 5)).append(' ');
            System.out.println("EXPLORE saved y=" + y + ": " + sb);
        }
    }
}
