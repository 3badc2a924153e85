/*
 * Each preview frame from the open camera is run through a face detector, and the overlay keeps
 * one FaceGraphic per detected face id, moving it as the face moves. Category buttons refill a
 * strip of sticker images, and tapping one sets the static bitmap field, or clears it for position
 * 0. The camera is opened by onResume or by a granted permission result, and released in onPause,
 * so frames only arrive between those calls.
 */
package com.zenriro.editimageforeandbackground.faceeffects.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.faceeffects.ConstantMain;
import com.zenriro.editimageforeandbackground.faceeffects.FaceGraphic;
import com.zenriro.editimageforeandbackground.faceeffects.ItemClickListener;
import com.zenriro.editimageforeandbackground.faceeffects.StickerConstant;
import com.zenriro.editimageforeandbackground.faceeffects.Sticker_model;
import com.zenriro.editimageforeandbackground.faceeffects.ui.camera.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Live camera screen: the chosen sticker is drawn over each face the detector finds in the
 * preview frames.
 */
public class FaceActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener, Camera.PreviewCallback {
    /**
     * onRequestPermissionsResult compares against this value to recognise the answer to the camera
     * request made in onCreate.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 2804;
    /**
     * The chosen sticker, null for "none"; FaceGraphic draws it.
     */
    public static Bitmap bitmap;
    /**
     * true while the hat stickers are shown; FaceGraphic draws them higher.
     */
    public static boolean hat;

    /**
     * null whenever no camera is open; startCamera and onPause both depend on that.
     */
    Camera camera;
    SurfaceView preview;
    GraphicOverlay overlay;
    LinearLayout stickerList;
    FaceDetector detector;
    List<Sticker_model> stickers = new ArrayList<>();
    /**
     * Keyed by the detector's face id, so a face keeps the same graphic from frame to frame.
     */
    SparseArray<FaceGraphic> faceGraphics = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face);
        preview = (SurfaceView) findViewById(R.id.preview);
        overlay = (GraphicOverlay) findViewById(R.id.faceOverlay);
        stickerList = (LinearLayout) findViewById(R.id.stickerList);
        findViewById(R.id.animalBtn).setOnClickListener(this);
        findViewById(R.id.hatBtn).setOnClickListener(this);
        findViewById(R.id.glassBtn).setOnClickListener(this);
        findViewById(R.id.mustacheBtn).setOnClickListener(this);
        findViewById(R.id.maskBtn).setOnClickListener(this);
        // detect is called synchronously on each preview frame in onPreviewFrame.
        detector = new FaceDetector.Builder(this).build();
        // bitmap is static and would otherwise keep the sticker from an earlier visit to this
        // screen.
        bitmap = null;
        showCategory("animal", ConstantMain.Animal_Sticker);

        // When permission is missing, the camera starts from onRequestPermissionsResult instead of
        // onResume.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs again after the permission dialog closes, so startCamera can be
        // reached twice and relies on its null guard.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is removed before the camera stops and is released, and the field is reset
        // so the next onResume opens it again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // grantResults is empty when the request was interrupted, so the length check comes before
        // reading index 0.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    /**
     * Opens the camera that StickerConstant.facing names, if the device has one.
     */
    void startCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first camera whose facing matches is opened; if none matches, camera stays null
        // and nothing starts.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == StickerConstant.facing) {
                camera = Camera.open(id);
                break;
            }
        }
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The overlay gets the same preview size and facing that the frames passed to
        // onPreviewFrame have.
        overlay.setCameraInfo(size.width, size.height, StickerConstant.facing);
        try {
            // A failed setPreviewDisplay is only logged; the callback and preview are still set up
            // after it.
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    /**
     * Keeps one graphic per detected face: new faces get one, gone faces lose theirs.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is the camera's default preview format; wrap uses the frame's byte array without
        // copying it.
        Frame frame = new Frame.Builder().setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build();
        SparseArray<Face> faces = detector.detect(frame);
        // Iterating backwards keeps the indexes valid, since removeAt shifts the later entries
        // down.
        for (int i = faceGraphics.size() - 1; i >= 0; i--) {
            if (faces.get(faceGraphics.keyAt(i)) == null) {
                overlay.remove(faceGraphics.valueAt(i));
                faceGraphics.removeAt(i);
            }
        }
        // A face id seen again reuses its graphic, so only faces new in this frame are added to
        // the overlay.
        for (int i = 0; i < faces.size(); i++) {
            FaceGraphic graphic = faceGraphics.get(faces.keyAt(i));
            if (graphic == null) {
                graphic = new FaceGraphic(overlay);
                graphic.setId(faces.keyAt(i));
                faceGraphics.put(faces.keyAt(i), graphic);
                overlay.add(graphic);
            }
            graphic.updateFace(faces.valueAt(i));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.animalBtn:
                showCategory("animal", ConstantMain.Animal_Sticker);
                break;
            case R.id.hatBtn:
                showCategory("hat", ConstantMain.Hat_Sticker);
                break;
            case R.id.glassBtn:
                showCategory("glass", ConstantMain.Specs_Sticker);
                break;
            case R.id.mustacheBtn:
                showCategory("mustache", ConstantMain.Mustache_Sticker);
                break;
            case R.id.maskBtn:
                showCategory("mask", ConstantMain.Mask_Sticker);
                break;
        }
    }

    /**
     * Fills the sticker list with one category's stickers.
     */
    void showCategory(String category, Integer[] images) {
        ConstantMain.Sticker_category = category;
        // hat becomes true only for the "hat" category and false for every other category.
        hat = category.equals("hat");
        stickers.clear();
        stickerList.removeAllViews();
        // Each item is a square whose side equals the strip's layout-param height.
        int size = stickerList.getLayoutParams().height;
        for (int i = 0; i < images.length; i++) {
            // stickers is filled in the same order as the views, so a click position indexes the
            // matching image.
            stickers.add(new Sticker_model(images[i]));
            ImageView item = new ImageView(this);
            item.setImageResource(images[i]);
            item.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            item.setOnClickListener(new StickerClickListener(i));
            stickerList.addView(item);
        }
    }

    /**
     * Position 0 of every list is "none", which takes the sticker off.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            bitmap = null;
        } else {
            // A new bitmap is decoded from the resource on every tap.
            bitmap = BitmapFactory.decodeResource(getResources(), stickers.get(position).getImage());
        }
    }

    /**
     * Holds the index fixed when the item is built and forwards each click to onItemClick.
     */
    class StickerClickListener implements View.OnClickListener {
        private final int position;

        StickerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onItemClick(view, position);
        }
    }
}
