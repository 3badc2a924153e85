/*
 * Exercises the effects screen with a 320 x 320 picture of four 80-pixel vertical bands, opened
 * the way an editor's Done opens it. Tests tap effect thumbnails and compare the pixel at each
 * band's centre (x = band * 80 + 40, y = 160) with a colour worked out from a per-channel formula,
 * using clamp and level to keep expected values within 0..255 and assertColour to allow 1 level of
 * rounding. Other tests check that filters do not stack, that only the tapped thumbnail grows,
 * where and under what name a save lands in the media store, that a save keeps existing files, and
 * the refusal paths.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.zenriro.editimageforeandbackground.activity.EffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Issue 10: the effects screen. The picture has four bands: grey 100, a muted orange, black and
 * white; the expected colours follow the subfilters' documented rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * Grey 100 sits below mid-level 128, so the contrast filter must darken it.
     */
    private static final int GREY = Color.rgb(100, 100, 100);
    /**
     * Red, green and blue all differ, so the saturation filter moves each channel a different way.
     */
    private static final int ORANGE = Color.rgb(160, 90, 60);
    private static final int[] BANDS = {GREY, ORANGE, Color.BLACK, Color.WHITE};

    @Test
    public void brightnessFilterIsSavedToTheSavedImagesFolderAndDoneReturnsHome() throws Exception {
        // The returned provider records each insert, so the test can check the row the save adds.
        AppFlow.MediaStoreProvider mediaStore = AppFlow.mediaStore();
        EffectActivity effects = open();
        // effect5 adds 30 to each channel: grey 100 becomes 130, orange becomes (190, 120, 90),
        // black becomes 30 and white stays 255 by clamping.
        effects.findViewById(R.id.effect5).performClick();
        effects.findViewById(R.id.donebutton1).performClick();
        // Done saves, shows the "saved" toast and returns home; 8000 ms covers the save.
        AppFlow.follow(effects, MainActivity.class, 8000);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        String folder = effects.getString(R.string.saved_image_folder);
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(folder + "_\\d+\\.png"));
        assertEquals(1, mediaStore.inserted.size());
        // The DATA column must carry the saved file's absolute path, which matches how the crop
        // screen registers its saves.
        assertEquals(files[0].getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        Bitmap saved = AppFlow.read(files[0]);
        // The saved picture keeps the input's 320 x 320 size, so band centres line up with the
        // input.
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        for (int band = 0; band < BANDS.length; band++) {
            int c = BANDS[band];
            assertColour(Color.rgb(clamp(Color.red(c) + 30), clamp(Color.green(c) + 30), clamp(Color.blue(c) + 30)),
                    saved.getPixel(band * 80 + 40, 160));
        }
    }

    @Test
    public void eachTapFiltersTheUnfilteredPictureAndGrowsOnlyItsThumbnail() throws Exception {
        EffectActivity effects = open();
        effects.findViewById(R.id.effect5).performClick();
        // The copy keeps the first result fixed while later taps change what is shown.
        Bitmap once = shown(effects).copy(Bitmap.Config.ARGB_8888, false);
        effects.findViewById(R.id.effect2).performClick();
        // If effect5 were applied on top of effect2's output, this result would differ from the
        // first one.
        effects.findViewById(R.id.effect5).performClick();
        assertTrue("filters stacked", once.sameAs(shown(effects)));

        // The list leaves out e5, the thumbnail that was tapped last.
        int[] thumbnails = {R.id.e1, R.id.e2, R.id.e3, R.id.e4, R.id.e6, R.id.e7, R.id.e8, R.id.e9, R.id.e10,
                R.id.e11, R.id.e12, R.id.e13, R.id.e14, R.id.e16, R.id.e17, R.id.e18, R.id.e19, R.id.e20};
        for (int id : thumbnails) {
            assertNull(effects.getResources().getResourceEntryName(id), effects.findViewById(id).getAnimation());
        }
        Animation grow = effects.findViewById(R.id.e5).getAnimation();
        assertTrue(grow instanceof ScaleAnimation && grow.getFillAfter());
        // Initialises the animation as if for a 48 x 48 view in a 60 x 60 parent, then samples it
        // at its full duration to get the final transform.
        grow.initialize(48, 48, 60, 60);
        grow.setStartTime(0);
        Transformation end = new Transformation();
        grow.getTransformation(grow.getDuration(), end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        // Matrix entries 0 and 4 are the x and y scale, so the thumbnail must end at 1.2 times its
        // size whatever the pivot; fillAfter keeps that size.
        assertEquals(1.2f, matrix[0], 1e-4);
        assertEquals(1.2f, matrix[4], 1e-4);
    }

    @Test
    public void thumbnailsApplyTheirSubfilters() throws Exception {
        EffectActivity effects = open();

        // effect1: saturation 2.3 pushes each channel away from the pixel's grey (Rec. 601 luma).
        effects.findViewById(R.id.effect1).performClick();
        Bitmap shown = shown(effects);
        for (int band = 0; band < BANDS.length; band++) {
            int c = BANDS[band];
            // For orange, grey = 0.299 * 160 + 0.587 * 90 + 0.114 * 60 = 107.51, giving red 228,
            // green 67, and blue -1.76, which rounds to -2 and clamps to 0; the grey band equals
            // its own luma and stays 100.
            float grey = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            assertColour(Color.rgb(level(grey + (Color.red(c) - grey) * 2.3f), level(grey + (Color.green(c) - grey) * 2.3f),
                    level(grey + (Color.blue(c) - grey) * 2.3f)), shown.getPixel(band * 80 + 40, 160));
        }

        // effect2: colour overlay depth 100 with (.7, 0, 1) adds 70 red and 100 blue.
        effects.findViewById(R.id.effect2).performClick();
        shown = shown(effects);
        for (int band = 0; band < BANDS.length; band++) {
            int c = BANDS[band];
            // Grey becomes (170, 100, 200); white clamps to 255 on every channel and green never
            // changes.
            assertColour(Color.rgb(clamp(Color.red(c) + 70), Color.green(c), clamp(Color.blue(c) + 100)),
                    shown.getPixel(band * 80 + 40, 160));
        }

        // effect4: contrast 1.2 scales each channel's distance from 128.
        effects.findViewById(R.id.effect4).performClick();
        shown = shown(effects);
        for (int band = 0; band < BANDS.length; band++) {
            int c = BANDS[band];
            // Grey gives (100 - 128) * 1.2 + 128 = 94.4, so 94; black gives -25.6, clamped to 0;
            // white gives 280.4, clamped to 255.
            assertColour(Color.rgb(level((Color.red(c) - 128) * 1.2f + 128), level((Color.green(c) - 128) * 1.2f + 128),
                    level((Color.blue(c) - 128) * 1.2f + 128)), shown.getPixel(band * 80 + 40, 160));
        }

        // effect16: tone curve through (0,0), (100,159), (255,255): 100 lifts to 159, the ends stay,
        // other levels rise.
        effects.findViewById(R.id.effect16).performClick();
        shown = shown(effects);
        assertColour(Color.rgb(159, 159, 159), shown.getPixel(40, 160));
        assertColour(Color.BLACK, shown.getPixel(200, 160));
        assertColour(Color.WHITE, shown.getPixel(280, 160));
        // The curve's value for orange's levels is not pinned down, so the test only requires each
        // channel to rise.
        int orange = shown.getPixel(120, 160);
        assertTrue(Color.red(orange) > 160 && Color.green(orange) > 90 && Color.blue(orange) > 60);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        AppFlow.assertSaveRefused(open(), R.id.donebutton1);
    }

    @Test
    public void aSaveKeepsEveryEarlierPicture() throws Exception {
        AppFlow.mediaStore();
        EffectActivity effects = open();
        String folder = effects.getString(R.string.saved_image_folder);
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // A true result from mkdirs proves the folder did not exist before, so the 1000 files
        // below are its only contents.
        assertTrue(dir.mkdirs());
        // Every name a save may draw is taken already.
        for (int n = 0; n < 1000; n++) {
            FileOutputStream out = new FileOutputStream(new File(dir, folder + "_" + n + ".png"));
            // write(int) writes a single byte, so each file is 1 byte long and any overwrite by a
            // PNG would change that length.
            out.write(n);
            out.close();
        }
        effects.findViewById(R.id.donebutton1).performClick();
        AppFlow.follow(effects, MainActivity.class, 8000);
        for (int n = 0; n < 1000; n++) {
            assertEquals(1, new File(dir, folder + "_" + n + ".png").length());
        }
        // The 1000 untouched files plus the new save under a fresh name.
        assertEquals(1001, dir.listFiles().length);
    }

    @Test
    public void aPictureThatIsGoneShowsInvalidImageAndCloses() throws Exception {
        // The file is never written, so the screen gets a Uri to nothing.
        File gone = new File(Environment.getExternalStorageDirectory(), "Pictures/gone.png");
        AppFlow.assertGonePictureRefused(new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(gone).toString()), "imageToShare-uri");
    }

    // --- helpers ---

    /** Opens the screen the way an editor's Done does: a saved PNG's file Uri under "imageToShare-uri". */
    private static EffectActivity open() throws Exception {
        // Fills each 80-pixel column band with its colour over the full height.
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        for (int band = 0; band < BANDS.length; band++) {
            for (int y = 0; y < 320; y++) {
                for (int x = band * 80; x < band * 80 + 80; x++) {
                    picture.setPixel(x, y, BANDS[band]);
                }
            }
        }
        File file = AppFlow.writePng(picture, "edited.png");
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(file).toString()));
    }

    private static Bitmap shown(EffectActivity effects) {
        // The cast expects bottom1 to hold a BitmapDrawable; any other drawable fails the test
        // with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.bottom1)).getDrawable()).getBitmap();
    }

    private static int clamp(int level) {
        return Math.max(0, Math.min(255, level));
    }

    /**
     * Rounds half up before clamping, so -1.76 becomes -2 and then 0.
     */
    private static int level(float value) {
        return clamp(Math.round(value));
    }

    /**
     * Alpha must match exactly; each colour channel may differ by 1 to absorb rounding in the
     * filters. The message shows both colours in hex.
     */
    private static void assertColour(int expected, int actual) {
        String message = "expected " + Integer.toHexString(expected) + " but was " + Integer.toHexString(actual);
        assertEquals(message, Color.alpha(expected), Color.alpha(actual));
        assertEquals(message, Color.red(expected), Color.red(actual), 1);
        assertEquals(message, Color.green(expected), Color.green(actual), 1);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 1);
    }
}
