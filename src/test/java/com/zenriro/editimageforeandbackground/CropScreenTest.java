package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zenriro.editimageforeandbackground.activity.BlurMask;
import com.zenriro.editimageforeandbackground.activity.CanvasActivity;
import com.zenriro.editimageforeandbackground.activity.FocusActivity;
import com.zenriro.editimageforeandbackground.activity.ShapeBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Issue 5: the crop screen picks an image and hands it, fitted, cropped or shrunk, to the editor
 * of the home-screen tile that opened it. The screen is 320x470.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {
    private static final int HIGHLIGHT = Color.parseColor("#a5212121");
    private Activity home;

    @Before
    public void openHome() throws Exception {
        // The screen registers what it saves in the media store, with the file's path as this app
        // (target SDK 28, legacy storage) may on a device; Robolectric's own store refuses the path.
        AppFlow.mediaStore();
        // A user who edits has let the app write to storage, so the home screen asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = AppFlow.launch();
    }

    @Test
    public void blurTileCropsTheFittedImageAndOpensTheCanvas() throws Exception {
        CropActivity crop = AppFlow.tap(home, R.id.startButton, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(640, 480, 20), "big.png"));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.Crop_Activity).getVisibility());
        assertSize(320, 240, crop.cropImageView.getLayoutParams().width, crop.cropImageView.getLayoutParams().height);

        Bitmap cropped = crop.cropImageView.getCroppedImage();
        crop.findViewById(R.id.done).performClick();
        CanvasActivity canvas = AppFlow.follow(crop, CanvasActivity.class, 0);
        assertTrue(cropped.sameAs(handedOn(canvas.getIntent())));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void focusAndCustomShapeTilesHandTheirImageToTheirEditors() throws Exception {
        // Mode 4: a picture smaller than the screen is fitted up to it, cropped, and goes to Focus.
        CropActivity crop = AppFlow.tap(home, R.id.customtypesbtn, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(100, 50, 10), "small.png"));
        assertSize(320, 160, crop.cropImageView.getLayoutParams().width, crop.cropImageView.getLayoutParams().height);
        Bitmap cropped = crop.cropImageView.getCroppedImage();
        crop.findViewById(R.id.done).performClick();
        assertTrue(cropped.sameAs(handedTo(crop, FocusActivity.class, 0)));

        // Mode 3: no cropper; after the 2 s task the picture goes as it is to BlurMask.
        crop = AppFlow.tap(home, R.id.customshapebtn, CropActivity.class);
        Bitmap picture = AppFlow.checkerboard(100, 50, 10);
        AppFlow.pick(crop, AppFlow.writePng(picture, "small.png"));
        assertTrue(picture.sameAs(handedTo(crop, BlurMask.class, 5000)));
    }

    @Test
    public void shapeBlurShrinksByFifthsOnlyAPictureThatReachesTheScreenBothWays() throws Exception {
        // portrait: steps until the width is below 320 (400 -> 320 -> 256)
        assertSize(256, 384, shapeBlurSizeOf(400, 600));
        // square counts as not portrait: steps until the height is below 470
        assertSize(400, 400, shapeBlurSizeOf(500, 500));
        // only the width reaches the screen: kept as it is
        assertSize(400, 450, shapeBlurSizeOf(400, 450));
    }

    @Test
    public void aFileThatIsNoImageShowsInvalidImage() throws Exception {
        File notImage = new File(AppFlow.writePng(AppFlow.checkerboard(2, 2, 1), "any.png").getParentFile(), "notes.png");
        FileOutputStream out = new FileOutputStream(notImage);
        out.write("not a picture".getBytes());
        out.close();

        CropActivity crop = AppFlow.tap(home, R.id.startButton, CropActivity.class);
        AppFlow.pick(crop, notImage);
        assertEquals("Invalid Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, crop.findViewById(R.id.Crop_Activity).getVisibility());
        assertNull(AppFlow.waitForStart(crop, 0));

        crop = AppFlow.tap(home, R.id.appButton2, CropActivity.class);
        AppFlow.pick(crop, notImage);
        int toasts = ShadowToast.shownToastCount();
        assertNull(AppFlow.waitForStart(crop, 3000));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Invalid Image", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void aCancelledPickChangesNothing() throws Exception {
        CropActivity crop = AppFlow.tap(home, R.id.startButton, CropActivity.class);
        crop.findViewById(R.id.start).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(20, gallery.requestCode);
        shadowOf(crop).getNextStartedActivity(); // the gallery pick itself
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, crop.findViewById(R.id.Crop_Activity).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertNull(AppFlow.waitForStart(crop, 0));
    }

    @Test
    public void squareAndFreeSizeSwitchTheRatioAndTheHighlight() throws Exception {
        CropActivity crop = AppFlow.tap(home, R.id.startButton, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(640, 480, 20), "big.png"));
        View square = crop.findViewById(R.id.square);
        View free = crop.findViewById(R.id.free_size);
        assertEquals(HIGHLIGHT, colorOf(free));
        assertEquals(0, colorOf(square));

        square.performClick();
        assertEquals(HIGHLIGHT, colorOf(square));
        assertEquals(0, colorOf(free));
        Bitmap cropped = crop.cropImageView.getCroppedImage();
        assertEquals(cropped.getWidth(), cropped.getHeight());

        free.performClick();
        assertEquals(HIGHLIGHT, colorOf(free));
        assertEquals(0, colorOf(square));
        cropped = crop.cropImageView.getCroppedImage();
        assertTrue(cropped.getWidth() > cropped.getHeight());
    }

    /**
     * Size of the picture ShapeBlur gets when a width x height picture is picked from its tile.
     */
    private int[] shapeBlurSizeOf(int width, int height) throws Exception {
        CropActivity crop = AppFlow.tap(home, R.id.appButton2, CropActivity.class);
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(width, height, 10), "picked.png"));
        Bitmap handed = handedTo(crop, ShapeBlur.class, 5000);
        return new int[]{handed.getWidth(), handed.getHeight()};
    }

    /**
     * The picture the crop screen hands to the editor it starts within timeoutMs, which must be
     * of the given type.
     */
    private static Bitmap handedTo(CropActivity crop, Class<? extends Activity> editor, long timeoutMs) throws IOException {
        Intent next = AppFlow.waitForStart(crop, timeoutMs);
        assertNotNull("nothing started", next);
        assertEquals(editor.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        return handedOn(next);
    }

    /**
     * The picture an editor's intent carries: its "image_Uri" must be the crop screen's
     * Temp/temp_100.png.
     */
    private static Bitmap handedOn(Intent intent) throws IOException {
        File expected = new File(Environment.getExternalStorageDirectory(), "Temp/temp_100.png");
        String uri = intent.getStringExtra("image_Uri");
        assertEquals(Uri.fromFile(expected).toString(), uri);
        return AppFlow.read(expected);
    }

    private static int colorOf(View view) {
        Drawable background = view.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    private static void assertSize(int width, int height, int... actual) {
        assertEquals(width + "x" + height, actual[0] + "x" + actual[1]);
    }
}
