/*
 * Tests the face-sticker camera screen with a single front camera. Each test feeds it synthetic
 * NV21 preview frames through the shadow camera's preview callback. The overlay is rendered into a
 * bitmap, and the bounding box of its non-transparent pixels shows where a sticker was drawn, or
 * null if nothing was. The tests check that the sticker follows a skin-coloured oval and that a
 * hat sits above a mask. They also check that a faceless frame or the first ("none") sticker
 * leaves the overlay empty, and that no camera opens until the CAMERA permission is granted.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenriro.editimageforeandbackground.faceeffects.activity.FaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCameraTest {
    /**
     * The oval's skin tone and the blue background differ clearly in both luma and chroma.
     */
    private static final int SKIN = Color.rgb(224, 172, 140);
    private static final int BACKGROUND = Color.rgb(40, 80, 200);

    @Before
    public void frontCamera() {
        // Registers a single front-facing camera with id 0 with the shadow camera before the
        // screen opens.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void chosenStickerIsDrawnOverEachFaceInThePreview() throws Exception {
        // The permission is granted before launch, so the screen can open the camera at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FaceActivity screen = AppFlow.tap(AppFlow.launch(), R.id.cameraLayout, FaceActivity.class);
        // Reads the screen's private "camera" field by reflection.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        View overlay = screen.findViewById(R.id.faceOverlay);
        // Frames are built at the camera's preview size so their byte length matches what the
        // callback receives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] face = frame(size.width, size.height, true);

        Rect hat = stickerOver(screen, R.id.hatBtn, camera, face);
        // The oval is centred at 30% of the frame's width; the front camera's view is mirrored.
        int ovalX = Math.round(overlay.getWidth() * 0.7f);
        // The oval sits at 30% of the frame's width, and mirroring moves it to 70% of the
        // overlay's width; 3 px of tolerance is allowed.
        assertTrue(hat + " not over the face", Math.abs(hat.centerX() - ovalX) <= 3);
        Rect mask = stickerOver(screen, R.id.maskBtn, camera, face);
        // The hat's top edge must be more than 40 px above the mask's.
        assertTrue("hat " + hat + " not above mask " + mask, hat.top < mask.top - 40);

        // A frame without the oval must leave the overlay fully transparent.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, false));
        assertNull(drawnBox(overlay));
    }

    @Test
    public void noneTakesTheStickerOffAndNoCameraIsOpenedWithoutThePermission() throws Exception {
        FaceActivity screen = AppFlow.tap(AppFlow.launch(), R.id.cameraLayout, FaceActivity.class);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ReflectionHelpers.getField(screen, "camera"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Calls the result callback directly; a grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(FaceActivity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] face = frame(size.width, size.height, true);
        // Shows a sticker first, so tapping child 0 has something to take off.
        stickerOver(screen, R.id.animalBtn, camera, face);
        ((ViewGroup) screen.findViewById(R.id.stickerList)).getChildAt(0).performClick();
        shadowOf(camera).invokePreviewCallback(face);
        assertNull(drawnBox(screen.findViewById(R.id.faceOverlay)));
    }

    /**
     * Chooses the category's first sticker, shows the camera the frame and returns the box the
     * overlay drew in.
     */
    private static Rect stickerOver(FaceActivity screen, int category, Camera camera, byte[] frame) {
        // After choosing a category, child 1 of the sticker list is taken as its first sticker.
        screen.findViewById(category).performClick();
        ((ViewGroup) screen.findViewById(R.id.stickerList)).getChildAt(1).performClick();
        shadowOf(camera).invokePreviewCallback(frame);
        Rect box = drawnBox(screen.findViewById(R.id.faceOverlay));
        assertTrue("nothing drawn", box != null);
        return box;
    }

    private static Rect drawnBox(View view) {
        // Runs the pending main-looper work, such as redraw requests from the callback, before the
        // overlay is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Stays null if no pixel has any alpha; the first visible pixel starts a 1 x 1 box and
        // union grows it.
        Rect box = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    }
                    box.union(x, y);
                }
            }
        }
        return box;
    }

    /**
     * An NV21 frame of a plain background, with a skin-coloured oval at 30% of its width if asked.
     */
    private static byte[] frame(int width, int height, boolean face) {
        // NV21 is a full Y plane of width * height bytes followed by interleaved V/U pairs for
        // each 2 x 2 block, so 640 x 480 takes 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Normalises the offset to an ellipse centred at (0.3 * width, 0.5 * height) with
                // semi-axes 0.12 * width and 0.2 * height; dx² + dy² ≤ 1 means inside.
                double dx = (x - width * 0.3) / (width * 0.12), dy = (y - height * 0.5) / (height * 0.2);
                int color = face && dx * dx + dy * dy <= 1 ? SKIN : BACKGROUND;
                int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
                // Y is the Rec. 601 luma; the narrowing cast keeps the low 8 bits, so levels above
                // 127 store as negative bytes holding the right unsigned value.
                data[y * width + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                // One chroma pair per 2 x 2 block: each chroma row is width bytes long, so the
                // even x indexes the pair directly, with V (Cr) first and U (Cb) second.
                if (x % 2 == 0 && y % 2 == 0) {
                    int chroma = width * height + (y / 2) * width + x;
                    data[chroma] = (byte) (128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                    data[chroma + 1] = (byte) (128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
                }
            }
        }
        return data;
    }
}
