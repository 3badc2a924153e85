/*
 * Drives the custom-shape editor (BlurMask) the way a user reaches it: each test launches the home
 * screen, taps the custom-shape tile, picks a 320 x 350 checkerboard on the crop screen and
 * follows it into the editor. The tests then either save through Done and read back the picture
 * EffectActivity receives, or take a shot of the editor. They judge which probe points stayed
 * sharp or were blurred, check that the 33 shape buttons select a shape and move a marker, and
 * cover a picture that is gone and a save that cannot write.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.zenriro.editimageforeandbackground.activity.BlurMask;
import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * Issue 9: the custom-shape editor, reached from the home screen's custom-shape tile. The picture
 * fills the 320 x 350 picture area; every shape covers (124, 130); (94, 100) lies inside the
 * circle (shape 1) but between the arms of the cross (shape 10); (250, 280) lies outside both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomShapeTest {

    /**
     * Runs before every test because each test's saves register in the media store that AppFlow
     * installs.
     */
    @Before
    public void legacyMediaStore() {
        AppFlow.mediaStore();
    }

    @Test
    public void savesThePictureSharpInsideTheChosenShapeAndBlurredOutside() throws Exception {
        BlurMask editor = openCustomShape();
        // Shape 10 is the cross, so (94, 100) falls between its arms and must come out blurred
        // like the far point.
        shapeButton(editor, 10).performClick();

        editor.findViewById(R.id.donebutton).performClick();
        // Done saves and starts EffectActivity; the 8000 ms wait covers that work, and the saved
        // picture is read back through the Uri in the "imageToShare-uri" extra.
        Activity effect = AppFlow.follow(editor, EffectActivity.class, 8000);
        Bitmap saved = AppFlow.read(Uri.parse(effect.getIntent().getStringExtra("imageToShare-uri")));

        // A value above 200 is read as the 5-pixel checkerboard kept sharp, and one below 40 as
        // blurred; the wide gap leaves no borderline result.
        assertTrue(AppFlow.contrast(saved, 124, 130, 5) > 200);
        assertTrue(AppFlow.contrast(saved, 94, 100, 5) < 40);
        assertTrue(AppFlow.contrast(saved, 250, 280, 5) < 40);
    }

    @Test
    public void swapBlursTheChosenShapeInsteadAndKeepsItAcrossShapeChoices() throws Exception {
        BlurMask editor = openCustomShape();
        shapeButton(editor, 10).performClick();
        // The blurimage button swaps the roles, so the cross is blurred and everything outside it
        // stays sharp, which is the reverse of the saved case above.
        editor.findViewById(R.id.blurimage).performClick();
        Bitmap cross = AppFlow.shot(editor);
        assertTrue(AppFlow.contrast(cross, 124, 130, 5) < 40);
        assertTrue(AppFlow.contrast(cross, 94, 100, 5) > 200);
        assertTrue(AppFlow.contrast(cross, 250, 280, 5) > 200);

        // The swap must survive choosing another shape: (94, 100), now inside the circle, turns
        // blurred, while the far point stays sharp.
        shapeButton(editor, 1).performClick();
        Bitmap circle = AppFlow.shot(editor);
        assertTrue(AppFlow.contrast(circle, 124, 130, 5) < 40);
        assertTrue(AppFlow.contrast(circle, 94, 100, 5) < 40);
        assertTrue(AppFlow.contrast(circle, 250, 280, 5) > 200);
    }

    @Test
    public void eachShapeButtonChoosesItsShapeAndTakesTheMarker() throws Exception {
        BlurMask editor = openCustomShape();
        // Runs 33 x 33 checks: after clicking button n, the static SelectedShapeBlur.custom_shape
        // must equal n, and only button n may carry a drawable (the marker).
        for (int n = 1; n <= 33; n++) {
            shapeButton(editor, n).performClick();
            assertEquals(n, SelectedShapeBlur.custom_shape);
            for (int m = 1; m <= 33; m++) {
                ImageButton button = (ImageButton) shapeButton(editor, m);
                assertEquals("marker on shape" + m + " after shape" + n, m == n, button.getDrawable() != null);
            }
        }
    }

    @Test
    public void aPictureGoneBeforeTheScreenOpensShowsInvalidImageAndCloses() throws Exception {
        Activity home = AppFlow.launch();
        CropActivity crop = AppFlow.tap(home, R.id.customshapebtn, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "custom.png"));
        Intent next = AppFlow.waitForStart(crop, 5000);
        AppFlow.assertGonePictureRefused(next, "image_Uri");
    }

    @Test
    public void aSaveThatCannotWriteSaysImageNotSavedAndStays() throws Exception {
        BlurMask editor = openCustomShape();
        AppFlow.assertSaveRefused(editor, R.id.donebutton);
    }

    /**
     * Resolves the id "shape" + n by name at runtime; getIdentifier returns 0 when no such id
     * exists.
     */
    private static View shapeButton(Activity editor, int n) {
        return editor.findViewById(editor.getResources().getIdentifier("shape" + n, "id", editor.getPackageName()));
    }

    /**
     * The picture is exactly the 320 x 350 picture area, so the probe coordinates need no scaling;
     * the 5000 ms wait covers the crop screen's delayed task before BlurMask starts.
     */
    private static BlurMask openCustomShape() throws Exception {
        Activity home = AppFlow.launch();
        CropActivity crop = AppFlow.tap(home, R.id.customshapebtn, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 350, 5), "custom.png"));
        return AppFlow.follow(crop, BlurMask.class, 5000);
    }
}
