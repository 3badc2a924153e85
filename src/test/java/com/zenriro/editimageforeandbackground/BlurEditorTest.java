/*
 * These tests drive the blur editor through real taps and synthesized touch events. They use
 * checkerboard pictures, whose local contrast shows sharp and blurred areas apart: black against
 * white gives about 255, and a blur gives nearly 0. The helpers write the picture to storage, open
 * CanvasActivity on it, and find its DrawingView as the last child of the drawing area. They draw
 * that view into a bitmap after running the main queue, then compare pixels or contrast at the
 * rows where strokes land.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.zenriro.editimageforeandbackground.activity.CanvasActivity;
import com.zenriro.editimageforeandbackground.activity.EffectActivity;
import com.zenriro.editimageforeandbackground.view.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Issue 6: the blur editor (CanvasActivity with its DrawingView). The screen is 320x470 at
 * density 1, so a 320x320 picture fills the drawing area 1:1; a stroke lands 30 px above the
 * touch (the offset bar's start value).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurEditorTest {

    /**
     * This test walks the path a user takes, from the launcher through the crop screen to the
     * editor and then to the effects screen that a save opens.
     */
    @Test
    public void aStrokeBringsTheSharpPictureBackInTheSavedPictureOnlyWhereItPassed() throws Exception {
        // The crop screen registers its file with the media store by path, as a device lets this
        // app (target SDK 28) do; Robolectric's own store refuses the path.
        AppFlow.mediaStore();
        // A user who edits has let the app write to storage, so the home screen asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CropActivity crop = AppFlow.tap(AppFlow.launch(), R.id.startButton, CropActivity.class);
        // The squares are 8 px, so every 16x16 contrast window used below holds both black and
        // white.
        AppFlow.pick(crop, AppFlow.writePng(AppFlow.checkerboard(320, 320, 8), "picture.png"));
        CanvasActivity editor = AppFlow.tap(crop, R.id.done, CanvasActivity.class);
        DrawingView view = view(editor);
        // Running the queue and drawing once lets the view take its size before any touch reaches
        // it.
        shown(view);
        // A touch at y = 190 lands 30 px higher, on row 160, which is the row checked as sharp
        // below.
        stroke(view, 40, 280, 190);

        editor.findViewById(R.id.savebtn).performClick();
        assertEquals(R.drawable.ic_done1_white_24dp, icon(editor, R.id.savebtn));
        // Up to 8 s is allowed, with the main queue idled meanwhile, because the effects screen
        // may start after the save rather than during the tap.
        EffectActivity effects = AppFlow.follow(editor, EffectActivity.class, 8000);
        File file = new File(Uri.parse(effects.getIntent().getStringExtra("imageToShare-uri")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Temp"), file.getParentFile());
        assertTrue(file.getName().matches("Temp_\\d+\\.png"));
        Bitmap saved = AppFlow.read(file);
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // Sampling from 80 to 240 stays well inside the stroke's span of 40 to 280. Rows 40 and
        // 280 lie far from the stroke, where the picture must stay blurred.
        for (int x = 80; x <= 240; x += 20) {
            assertTrue("sharp where the stroke passed", AppFlow.contrast(saved, x, 160, 8) > 200);
            assertTrue("still blurred above", AppFlow.contrast(saved, x, 40, 8) < 10);
            assertTrue("still blurred below", AppFlow.contrast(saved, x, 280, 8) < 10);
        }
    }

    @Test
    public void blurShowsTheFourTypesAndEachBrushesItsFilterAtTheIntensity() throws Exception {
        // The 16 px squares keep the filtered references from all turning the same grey.
        Bitmap picture = AppFlow.checkerboard(320, 320, 16);
        CanvasActivity editor = open(picture);
        DrawingView view = view(editor);
        SeekBar intensity = editor.findViewById(R.id.intensity_seek);

        // Blur alone brushes a stack blur at the intensity's start value, 10.
        editor.findViewById(R.id.actblur).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_scroll).getVisibility());
        // The finger runs at y = 70 so the stroke lands on row 40. assertPainted then compares x
        // from 50 to 110 against a stack blur of radius 10.
        stroke2(view, 20, 140, 40);
        assertPainted(view, NativeStackBlur.process(picture, 10), 20, 140, 40);

        // Each type sets the bar's maximum; moving the bar (to a value other than the one it had)
        // re-filters the brush with that type.
        int[] types = {R.id.b1, R.id.b2, R.id.b3, R.id.b4};
        // Each value differs from the bar's current value, so setting it fires a change and
        // re-filters the brush.
        int[] max = {100, 30, 50, 30};
        int[] value = {6, 9, 12, 4};
        Bitmap[] expected = {
                NativeStackBlur.process(picture, 6),
                gpu(picture, gaussian(9)),
                ImageFilter.applyFilter(picture, ImageFilter.Filter.PIXELATE, 12),
                gpu(picture, box(4))};
        // Each entry is x0, x1 and landing row. The four strokes and the first one at (20..140,
        // 40) each cover their own part of the picture, so no comparison reads another type's
        // paint.
        int[][] place = {{180, 300, 40}, {20, 140, 120}, {180, 300, 120}, {20, 140, 200}};
        for (int i = 0; i < types.length; i++) {
            // The type buttons sit in the row that actblur shows, so that row is brought back
            // whenever it is not visible.
            if (editor.findViewById(R.id.button_scroll).getVisibility() != View.VISIBLE) {
                editor.findViewById(R.id.actblur).performClick();
            }
            editor.findViewById(types[i]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.intensity_lay).getVisibility());
            assertEquals(max[i], intensity.getMax());
            intensity.setProgress(value[i]);
            stroke2(view, place[i][0], place[i][1], place[i][2]);
            assertPainted(view, expected[i], place[i][0], place[i][1], place[i][2]);
        }
    }

    @Test
    public void brushTogglesItsBarsWhichSetTheStrokeSizeAndOffset() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        DrawingView view = view(editor);
        View bars = editor.findViewById(R.id.seekbar_layout);

        editor.findViewById(R.id.unblur).performClick();
        assertEquals(View.VISIBLE, bars.getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek)).setProgress(80);
        ((SeekBar) editor.findViewById(R.id.seek_distance)).setProgress(70);
        // An offset of 70 gives 70 + 50 = 120 px above the touch, so the brush lands around row
        // 130. Row 220 is where the default 30 px offset would have put it.
        stroke(view, 40, 280, 250);
        Bitmap shown = shown(view);
        // Offset 70 + 50 = 120 above the touch, 80 px wide: sharp from 105 to 155, nothing at the
        // 30 px default offset.
        for (int x = 80; x <= 240; x += 40) {
            assertTrue(AppFlow.contrast(shown, x, 105, 8) > 220);
            assertTrue(AppFlow.contrast(shown, x, 155, 8) > 220);
            assertTrue(AppFlow.contrast(shown, x, 220, 8) < 10);
        }

        // A second tap on the same tool hides the bars again, leaving them invisible rather than
        // gone.
        editor.findViewById(R.id.unblur).performClick();
        assertEquals(View.INVISIBLE, bars.getVisibility());
    }

    @Test
    public void zoomMakesADragPanThePictureInsteadOfPainting() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        DrawingView view = view(editor);
        // A touch at y = 90 lands on row 60.
        stroke(view, 40, 280, 90);
        editor.findViewById(R.id.zoom).performClick();
        Bitmap before = shown(view);
        // This copy keeps what the strokes had painted, so it can be compared once the drag is
        // done.
        Bitmap painted = view.canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // The drag moves (+40, +20). When zoom is chosen, what is shown should shift by exactly
        // that much.
        drag(view, 100, 250, 140, 270);
        Bitmap after = shown(view);
        assertTrue("the drag painted", painted.sameAs(view.canvasBitmap));
        // The limits keep x + 40 and y + 20 inside the 320 px picture.
        for (int y = 20; y <= 120; y += 4) {
            for (int x = 0; x < 280; x += 4) {
                assertEquals(before.getPixel(x, y), after.getPixel(x + 40, y + 20));
            }
        }
    }

    @Test
    public void eachToolShowsItIsChosenByItsIconAndLabel() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        int[] tools = {R.id.actblur, R.id.removeblur, R.id.unblur, R.id.zoom, R.id.resetbtn};
        int[] chosen = {R.drawable.blureffect1, R.drawable.unblur, R.drawable.brush, R.drawable.zoom_3, R.drawable.reset};
        int[] other = {R.drawable.blureffect, R.drawable.unblur1, R.drawable.brush1, R.drawable.zoom1, R.drawable.reset1};
        // Only the first four tools have labels, so the reset button is checked by its icon alone.
        int[] labels = {R.id.ct1, R.id.ct2, R.id.ct3, R.id.ct4};
        for (int i = 0; i < tools.length; i++) {
            editor.findViewById(tools[i]).performClick();
            for (int j = 0; j < tools.length; j++) {
                assertEquals("tool " + j + " after tapping " + i, i == j ? chosen[j] : other[j], icon(editor, tools[j]));
                if (j < labels.length) {
                    int colour = ((TextView) editor.findViewById(labels[j])).getCurrentTextColor();
                    assertEquals(i == j ? Color.parseColor("#3a3a3a") : Color.WHITE, colour);
                }
            }
        }
    }

    @Test
    public void resetYesThrowsAwayEveryStrokeAndKeepsTheBarsNoKeepsTheStrokes() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        DrawingView view = view(editor);
        // This stroke lands on row 60, which is later used to tell whether strokes survived.
        stroke(view, 40, 280, 90);
        editor.findViewById(R.id.unblur).performClick();
        ((SeekBar) editor.findViewById(R.id.seek)).setProgress(60);
        ((SeekBar) editor.findViewById(R.id.seek_distance)).setProgress(70);

        // No must leave the same DrawingView in place with its stroke still sharp.
        answerReset(editor, DialogInterface.BUTTON_NEGATIVE);
        assertSame(view, view(editor));
        assertTrue(AppFlow.contrast(shown(view), 160, 60, 8) > 200);

        // Yes replaces the DrawingView with a new one, so view(editor) must be called again to
        // reach it.
        answerReset(editor, DialogInterface.BUTTON_POSITIVE);
        DrawingView fresh = view(editor);
        assertNotSame(view, fresh);
        Bitmap shown = shown(fresh);
        for (int x = 40; x <= 280; x += 40) {
            assertTrue("stroke kept after Yes", AppFlow.contrast(shown, x, 60, 8) < 10);
        }
        assertEquals(60, ((SeekBar) editor.findViewById(R.id.seek)).getProgress());
        assertEquals(70, ((SeekBar) editor.findViewById(R.id.seek_distance)).getProgress());
        // The new view brushes with the kept offset: 70 + 50 = 120 above the touch.
        stroke(fresh, 40, 280, 280);
        shown = shown(fresh);
        assertTrue(AppFlow.contrast(shown, 160, 160, 8) > 200);
        assertTrue(AppFlow.contrast(shown, 160, 250, 8) < 10);
    }

    @Test
    public void theBrushMarkersShowWhileTheFingerIsDown() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        DrawingView view = view(editor);
        // Only the down event is sent before drawing, so the markers are captured while the finger
        // is still down.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        Bitmap shown = shown(view);
        // The touch point and the point 30 px above it, where the stroke lands, each show their
        // own marker colour.
        assertEquals(Color.parseColor("#FFB6C1"), shown.getPixel(160, 200));
        assertEquals(Color.parseColor("#d3d3d3"), shown.getPixel(160, 170));
        // The up event ends the gesture, so no touch stays open after the test.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, 200, 0));
    }

    @Test
    public void aPinchInZoomZoomsAndADragThenPansAsFarAsTheFinger() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 16));
        DrawingView view = view(editor);
        editor.findViewById(R.id.zoom).performClick();
        Bitmap before = shown(view);
        // Two fingers 200 px apart about (160, 200) spread to 480: twice the span once it began at 240.
        // Grey levels may differ by a little where the scaled squares' edges are filtered.
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at 160 - 100 = 60. This matches finger 0 in the two-finger
        // events that follow.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // The span grows from 200 to 240, then to 480. Going from 240 to 480 is a factor of 2
        // about the midpoint (160, 200).
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 120));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 240));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240));
        // Finger 0 lifts where the last spread left it, at 160 - 240 = -80.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, -80, 200, 0));
        Bitmap zoomed = shown(view);
        for (int y = 20; y < 120; y += 4) {
            for (int x = 0; x < 240; x += 4) {
                // With a scale of 2 about (160, 200), the zoomed pixel (x, y) shows the original
                // pixel (x/2 + 80, y/2 + 100). For example, (160, 200) maps to itself. A tolerance
                // of 6 grey levels is allowed.
                assertEquals("zoomed", Color.green(before.getPixel(x / 2 + 80, y / 2 + 100)), Color.green(zoomed.getPixel(x, y)), 6);
            }
        }

        drag(view, 100, 250, 140, 270);
        Bitmap after = shown(view);
        for (int y = 20; y < 120; y += 4) {
            for (int x = 0; x < 240; x += 4) {
                // At a zoom of 2, the picture still moves by the finger's own 40 and 20 px, not by
                // twice as much.
                assertEquals("panned", Color.green(zoomed.getPixel(x, y)), Color.green(after.getPixel(x + 40, y + 20)), 6);
            }
        }
    }

    @Test
    public void afterClearAStrokeLandsOnTheNewPicture() throws Exception {
        DrawingView view = view(open(AppFlow.checkerboard(320, 320, 8)));
        view.clear();
        stroke(view, 40, 280, 190);
        // After clear, the stroke at touch 190 lands on row 160. The bitmap must hold that stroke
        // at (160, 160).
        assertEquals(Color.RED, view.canvasBitmap.getPixel(160, 160));
    }

    @Test
    public void aSeeThroughBrushBringsBackHalfThePicture() throws Exception {
        Bitmap picture = AppFlow.checkerboard(320, 320, 8);
        DrawingView view = view(open(picture));
        view.setPaintAlpha(20, picture);
        stroke(view, 40, 280, 190);
        double contrast = AppFlow.contrast(shown(view), 160, 160, 8);
        // A brush at alpha 20 brings back only part of the sharp picture. The contrast must fall
        // between fully blurred (under 10) and fully sharp (around 255).
        assertTrue("contrast " + contrast, contrast > 80 && contrast < 170);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        CanvasActivity editor = open(AppFlow.checkerboard(320, 320, 8));
        stroke(view(editor), 40, 280, 190);
        AppFlow.assertSaveRefused(editor, R.id.savebtn);
    }

    // --- helpers ---

    /** Two fingers at (160 - d, 200) and (160 + d, 200). */
    private static MotionEvent fingers(long t, int action, float d) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // Finger 0 is at 160 - d and finger 1 at 160 + d, both on row 200, so the span is 2d.
            at[i].x = 160 + (i == 0 ? -d : d);
            at[i].y = 200;
        }
        // The event time grows with d, so later spreads carry later times. The arguments pass two
        // pointers, zero meta and button state, precision 1, and zero device, edge flags, source
        // and flags.
        return MotionEvent.obtain(t, t + (long) d, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Opens the editor with the intent the crop screen's Done hands on in mode 1 (a PNG's Uri
     * under "image_Uri"), so that the editor gets the test's picture pixel for pixel.
     */
    private static CanvasActivity open(Bitmap picture) throws Exception {
        // writePng saves the picture under the Pictures folder on external storage, and that same
        // file then opens in the editor.
        File file = AppFlow.writePng(picture, "picture.png");
        CanvasActivity editor = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("image_Uri", Uri.fromFile(file).toString()));
        // Drawing once here lays out the view before a test touches it.
        shown(view(editor));
        return editor;
    }

    private static DrawingView view(CanvasActivity editor) {
        ViewGroup area = editor.findViewById(R.id.parenrlayout);
        // The DrawingView is the area's last child. After a reset answered Yes, its replacement
        // takes that place.
        return (DrawingView) area.getChildAt(area.getChildCount() - 1);
    }

    /** Lays out and draws the view as the screen would, and returns what it shows. */
    private static Bitmap shown(DrawingView view) {
        // Running the main queue first lets any pending layout or posted work finish before the
        // draw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** A horizontal finger stroke at touch height y. */
    private static void stroke(DrawingView view, int x0, int x1, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Move events come every 10 px, with event times that grow with x so they stay in order.
        for (int x = x0 + 10; x < x1; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + x1, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Two strokes over the same line landing at y, so the brush's soft edge leaves ~1% of what was under it. */
    private static void stroke2(DrawingView view, int x0, int x1, int y) {
        // The finger runs 30 px below y, so both strokes land on row y with the default offset.
        stroke(view, x0, x1, y + 30);
        stroke(view, x0, x1, y + 30);
    }

    private static void drag(DrawingView view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2f, (y0 + y1) / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The middle of the stroke shows the expected filtered picture (mean grey difference under 3). */
    private static void assertPainted(DrawingView view, Bitmap expected, int x0, int x1, int y) {
        Bitmap shown = shown(view);
        double sum = 0;
        int n = 0;
        // Skipping 30 px at each end avoids the stroke's ends. For a stroke from 20 to 140, this
        // compares x = 50 to 110, which is 61 pixels.
        for (int x = x0 + 30; x <= x1 - 30; x++, n++) {
            sum += Math.abs(Color.green(shown.getPixel(x, y)) - Color.green(expected.getPixel(x, y)));
        }
        assertTrue("stroke at y=" + y + " differs by " + sum / n, sum / n < 3);
    }

    private static GPUImageFilter gaussian(int size) {
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        filter.setBlurSize(size);
        return filter;
    }

    private static GPUImageFilter box(int size) {
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        filter.setBlurSize(size);
        return filter;
    }

    private static Bitmap gpu(Bitmap picture, GPUImageFilter filter) {
        // GPUImage applies the same filter to the picture off screen, giving the reference that
        // the brushed area must match.
        GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
        image.setImage(picture);
        image.setFilter(filter);
        return image.getBitmapWithFilterApplied();
    }

    private static int icon(CanvasActivity editor, int id) {
        // The id the drawable was loaded from identifies which icon the button shows.
        return shadowOf(((ImageButton) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void answerReset(CanvasActivity editor, int button) {
        editor.findViewById(R.id.resetbtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the title makes sure the dialog being answered is the reset one.
        assertEquals("Reset Image", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        // The queue is run after the answer, so any work it posts, such as laying out a new view,
        // is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
