/*
 * Drives the shape-blur editor, reached from the shape-blur tile with a 320 x 350 checkerboard:
 * the saved result after choosing the heart and swapping which side is blurred, the border switch
 * and colour strip, the tabs that switch between the shape strip and the colour strip, the 32
 * shape buttons and their marker, and the failure paths for a vanished picture and a save that
 * cannot write. Unlike the focus path, picking the picture in the cropper is enough for the editor
 * to start, which openShapeBlur waits up to 5000 ms for. Two tests check shape views outside a
 * running screen: one built without a layout's attributes and one left behind by a destroyed
 * screen.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.activity.ShapeBlur;
import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;
import com.zenriro.editimageforeandbackground.view.TutorialView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;


/**
 * Issue 8: the shape-blur editor, reached from the home screen's shape-blur tile. The picture
 * fills the 320 x 350 picture area; every shape covers (124, 130); (85, 170) lies inside the
 * square (shape 1) but outside the heart (shape 2); (250, 280) lies outside every shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurTest {

    @Before
    public void legacyMediaStore() {
        AppFlow.mediaStore();
    }

    @Test
    public void savesTheChosenShapeBlurredOverTheSharpPictureAfterASwap() throws Exception {
        ShapeBlur editor = openShapeBlur();
        // Chooses shape 2, the heart, then taps the swap so the blur lands inside the shape
        // instead of around it.
        editor.findViewById(R.id.s2).performClick();
        editor.findViewById(R.id.blurimage).performClick();

        editor.findViewById(R.id.donebutton).performClick();
        Activity effect = AppFlow.follow(editor, EffectActivity.class, 8000);
        Bitmap saved = AppFlow.read(Uri.parse(effect.getIntent().getStringExtra("imageToShare-uri")));

        // Inside the heart is blurred while the square-only point and the outside point stay
        // sharp, which shows shape 2 was used and not shape 1.
        assertTrue(AppFlow.contrast(saved, 124, 130, 5) < 40);
        assertTrue(AppFlow.contrast(saved, 85, 170, 5) > 200);
        assertTrue(AppFlow.contrast(saved, 250, 280, 5) > 200);
    }

    @Test
    public void borderSwitchHidesAndShowsTheTintedBorderAndTheColourStrip() throws Exception {
        ShapeBlur editor = openShapeBlur();
        View strip = editor.findViewById(R.id.scrollcolor);
        // Opens the colour strip and chooses a colour whose border shows as strong red, so more
        // than 100 such pixels mean the border is drawn.
        editor.findViewById(R.id.adjustlayout).performClick();
        editor.findViewById(R.id.colors13).performClick();
        assertTrue(redPixels(AppFlow.shot(editor)) > 100);

        editor.findViewById(R.id.togglebtn).performClick();
        // The switch's effect is seen only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        // With the border hidden, not one strong-red pixel is left on screen.
        assertEquals(0, redPixels(AppFlow.shot(editor)));

        editor.findViewById(R.id.togglebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(redPixels(AppFlow.shot(editor)) > 100);
    }

    @Test
    public void tabsAndIconsShowTheShapeStripOrTheColourStrip() throws Exception {
        ShapeBlur editor = openShapeBlur();
        int[] taps = {R.id.adjustlayout, R.id.selectshapebtn, R.id.adjust, R.id.shapes};
        // Expected per tap: true means the colour strip shows and the shape strip (holderlayout)
        // hides, false the reverse.
        boolean[] colours = {true, false, true, false};
        for (int i = 0; i < taps.length; i++) {
            editor.findViewById(taps[i]).performClick();
            assertEquals(colours[i], editor.findViewById(R.id.scrollcolor).getVisibility() == View.VISIBLE);
            assertEquals(!colours[i], editor.findViewById(R.id.holderlayout).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void eachShapeButtonChoosesItsShapeAndTakesTheMarker() throws Exception {
        ShapeBlur editor = openShapeBlur();
        // After each of the 32 taps all 32 buttons are checked, 1,024 checks in all, so exactly
        // one carries a drawable, the marker, and it is the one just tapped, while
        // SelectedShapeBlur.shape_no takes its number.
        for (int n = 1; n <= 32; n++) {
            shapeButton(editor, n).performClick();
            assertEquals(n, SelectedShapeBlur.shape_no);
            for (int m = 1; m <= 32; m++) {
                ImageButton button = (ImageButton) shapeButton(editor, m);
                assertEquals("marker on s" + m + " after s" + n, m == n, button.getDrawable() != null);
            }
        }
    }

    @Test
    public void aPictureGoneBeforeTheScreenOpensShowsInvalidImageAndCloses() throws Exception {
        Intent next = shapeBlurIntent();
        AppFlow.assertGonePictureRefused(next, "image_Uri");
    }

    @Test
    public void aSaveThatCannotWriteSaysImageNotSavedAndStays() throws Exception {
        ShapeBlur editor = openShapeBlur();
        AppFlow.assertSaveRefused(editor, R.id.donebutton);
    }

    @Test
    public void aShapeViewMadeFromALayoutTakesATouch() {
        // The null AttributeSet picks the two-argument constructor a layout inflater calls; the
        // view must still accept an ACTION_DOWN.
        View view = new TutorialView(RuntimeEnvironment.getApplication(), (AttributeSet) null);
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void theShapeOfAClosedScreenNoLongerFollowsTheBorderSwitch() throws Exception {
        Intent next = shapeBlurIntent();
        // Two screens from one intent: the first runs its full setup and is then destroyed, the
        // second stays open.
        ActivityController<ShapeBlur> closed = Robolectric.buildActivity(ShapeBlur.class, next).setup();
        ShapeBlur open = AppFlow.open(next);
        // The closed screen's shape view is the first child of its root, captured before the
        // screen is destroyed.
        View shape = ((ViewGroup) closed.get().findViewById(R.id.root)).getChildAt(0);
        closed.pause().stop().destroy();
        Bitmap before = drawn(shape);

        open.findViewById(R.id.togglebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Toggling the border on the open screen must leave the closed screen's shape drawn
        // exactly as before.
        assertTrue(before.sameAs(drawn(shape)));
    }

    /**
     * Renders the view as it stands into a new ARGB bitmap; the view must already be laid out,
     * since Bitmap.createBitmap throws on a zero width or height.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Looks up the id named s1 to s32 at run time, so the loops can reach the buttons by number.
     */
    private static View shapeButton(Activity editor, int n) {
        return editor.findViewById(editor.getResources().getIdentifier("s" + n, "id", editor.getPackageName()));
    }

    private static ShapeBlur openShapeBlur() throws Exception {
        Activity home = AppFlow.launch();
        CropActivity crop = AppFlow.tap(home, R.id.appButton2, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "shape.png"));
        return AppFlow.follow(crop, ShapeBlur.class, 5000);
    }

    /**
     * Stops at the intent the cropper starts, without launching it, so a test can open the editor
     * itself from that intent, more than once if needed.
     */
    private static Intent shapeBlurIntent() throws Exception {
        CropActivity crop = AppFlow.tap(AppFlow.launch(), R.id.appButton2, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "shape.png"));
        return AppFlow.waitForStart(crop, 5000);
    }

    /**
     * Counts strong red pixels, red above 200 with green and blue below 60, over the whole bitmap.
     */
    private static int redPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                count += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        return count;
    }
}
