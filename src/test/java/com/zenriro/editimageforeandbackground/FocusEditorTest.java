/*
 * Drives the focus editor end to end: each test walks from the home screen's focus tile through
 * the cropper with a 320 x 350 checkerboard PNG, then checks the saved output, the seek bar, a
 * picture that vanishes before the editor opens, and a save that cannot write. Sharpness is judged
 * by AppFlow.contrast at three probe points: above 200 counts as sharp and below 40 as blurred.
 * Pixels come either from the file Done saves, found through the uri extra of the screen it
 * starts, or from a shot of the live screen.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.activity.FocusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * Issue 7: the focus editor, reached from the home screen's focus tile through the cropper. The
 * picture fills the 320 x 350 picture area; the focus shape is a square from about (74, 80) to
 * (174, 180), whose border is drawn along its inner edge while editing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusEditorTest {

    @Before
    public void legacyMediaStore() {
        AppFlow.mediaStore();
    }

    @Test
    public void savesThePictureSharpInsideTheFocusShapeAndBlurredOutside() throws Exception {
        FocusActivity focus = openFocus();
        while (shadowOf(focus).getNextStartedActivity() != null) {
            // forget the gallery pick and permission request, so follow sees what Done starts
        }

        focus.findViewById(R.id.donebutton1).performClick();
        Activity effect = AppFlow.follow(focus, EffectActivity.class, 8000);
        Bitmap saved = AppFlow.read(Uri.parse(effect.getIntent().getStringExtra("imageToShare-uri")));

        // The centre (124, 130) and the inner corner point (85, 170) stay sharp, while (250, 280),
        // outside the square, is blurred.
        assertTrue(AppFlow.contrast(saved, 124, 130, 5) > 200);
        assertTrue(AppFlow.contrast(saved, 85, 170, 5) > 200);
        assertTrue(AppFlow.contrast(saved, 250, 280, 5) < 40);
        // Rows 80 to 82 by columns 80 to 169 make 270 pixels, and more than 30 of them with green
        // below 60 means the inner-edge border was kept in the saved file.
        assertTrue("the border was saved", darkPixels(saved, 80, 80, 170, 83) > 30);
    }

    @Test
    public void releasingTheSeekBarReblursTheSharpPictureAtTheBarsValue() throws Exception {
        FocusActivity focus = openFocus();
        SeekBar bar = focus.findViewById(R.id.seekbar);

        // Touching the bar's left end gives progress 0, which leaves even the outside point sharp.
        release(bar, 0);
        assertTrue(bar.getProgress() == 0 && AppFlow.contrast(AppFlow.shot(focus), 250, 280, 5) > 200);

        // Its right end gives the maximum, 100, and the outside point blurs again.
        release(bar, bar.getWidth());
        assertTrue(bar.getProgress() == 100 && AppFlow.contrast(AppFlow.shot(focus), 250, 280, 5) < 40);
    }

    @Test
    public void aPictureGoneBeforeTheScreenOpensShowsInvalidImageAndCloses() throws Exception {
        Activity home = AppFlow.launch();
        CropActivity crop = AppFlow.tap(home, R.id.customtypesbtn, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "focus.png"));
        AppFlow.settle(100);
        crop.findViewById(R.id.done).performClick();
        Intent next = AppFlow.waitForStart(crop, 0);
        AppFlow.assertGonePictureRefused(next, "image_Uri");
    }

    @Test
    public void aSaveThatCannotWriteSaysImageNotSavedAndStays() throws Exception {
        FocusActivity focus = openFocus();
        // Empties the started-activity queue as the first test does, before the refused save is
        // checked.
        while (shadowOf(focus).getNextStartedActivity() != null) {
        }
        AppFlow.assertSaveRefused(focus, R.id.donebutton1);
    }

    /**
     * Shared path into the editor: the focus tile, a picked checkerboard, a settle for layout,
     * then the cropper's Done.
     */
    private static FocusActivity openFocus() throws Exception {
        Activity home = AppFlow.launch();
        CropActivity crop = AppFlow.tap(home, R.id.customtypesbtn, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "focus.png"));
        AppFlow.settle(100); // lays out the cropper, whose crop window is empty until then
        return AppFlow.tap(crop, R.id.done, FocusActivity.class);
    }

    /**
     * A down and an up at the same x, halfway up the bar, sets the progress from x and ends the
     * touch.
     */
    private static void release(SeekBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.settle(500); // the re-blur is posted from an AsyncTask thread
    }

    /**
     * Counts pixels whose green channel is below 60 in the half-open box from left to right and
     * from top to bottom.
     */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                count += Color.green(bitmap.getPixel(x, y)) < 60 ? 1 : 0;
            }
        }
        return count;
    }
}
