/*
 * Loads the image whose URI string arrives in the "image_Uri" extra and decodes it. It resizes the
 * image to the screen area above the toolbar, then builds a DrawingView from a radius-30
 * stack-blurred copy and the resized image. Toolbar taps go through onClick to the blur, brush,
 * unblur and zoom methods. Each of these first calls changebackgroundcolor to reset every tab and
 * then highlights its own. Blur types attach one of four SeekBar listeners, and each listener
 * recomputes a filtered version of imageBitmap, the shared unfiltered source, and passes it to
 * dv.firstsetupdrawing. Saving runs through an AsyncTask that waits, then calls saveImage on the
 * main thread to write a PNG, register it with MediaStore and open EffectActivity.
 */
package com.zenriro.editimageforeandbackground.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.faceeffects.activity.FaceActivity;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.zenriro.editimageforeandbackground.view.DrawingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Owns the editing screen; it is its own click listener for the mode buttons, while reset and the
 * sliders use inner listener classes.
 */
public class CanvasActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced by a new instance when a reset is confirmed, so nothing should keep a reference to
     * an older one.
     */
    DrawingView dv;
    ImageButton blur, removeBlur, brush, done, resetbtn, zoom;
    TextView t1, t2, t3, t4;
    /**
     * canvasbitmap is the radius-30 blurred copy made once in setImage, and every DrawingView,
     * including the one a reset rebuilds, is built from it; OriginalImages is only read in
     * onDestroy.
     */
    Bitmap canvasbitmap, OriginalImages;
    RelativeLayout Root, lay1, intensity_lay, lay2, lay3, lay6, lay7, seekbar_layout, zoomlayout;
    /**
     * Static, so the flag belongs to the class rather than to one screen; startZoom sets it true
     * and every other mode, reset included, sets it false.
     */
    public static boolean zoomMode = true;
    SeekBar intensity_seek;
    LinearLayout type_blur;
    /**
     * width and height are the whole display; D_width and D_height are the area for the image,
     * which is the display less 150 dp of toolbar; slidervalue is the brush size and
     * slider_distance is the offset progress plus 50.
     */
    int width, height, slidervalue, D_height, D_width, slider_distance;
    float density;
    SeekBar brush_size, offset_seekbar;
    GPUImage imagegpu;
    /**
     * imageBitmap is the resized, unfiltered image that every blur, mosaic and unblur starts from,
     * so effects never stack; tem points to the same bitmap and originalBitmap is the full-size
     * decode.
     */
    Bitmap imageBitmap, tem, originalBitmap;
    /**
     * Set by saveBitmap once a PNG is written; saveImage reads it to decide whether to move on.
     */
    Uri savedImageUri;
    static File storagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.gc();
        setContentView(R.layout.activity_canvas);
        // initV must run before setImage, because setImage uses the views and the D_width/D_height
        // it fills in.
        initV();
        setImage();
    }

    void initV() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = getResources().getDisplayMetrics().density;
        D_width = dm.widthPixels;
        // Reserves 150 dp for the toolbar, e.g. 1920 px tall at density 3.0 gives 1920 - 450 =
        // 1470 px for the image.
        D_height = (int) (dm.heightPixels - 150 * density);
        Root = (RelativeLayout) findViewById(R.id.parenrlayout);
        blur = (ImageButton) findViewById(R.id.actblur);
        resetbtn = (ImageButton) findViewById(R.id.resetbtn);
        done = (ImageButton) findViewById(R.id.savebtn);
        lay1 = (RelativeLayout) findViewById(R.id.bl1);
        t1 = (TextView) findViewById(R.id.ct1);
        t3 = (TextView) findViewById(R.id.ct3);
        t4 = (TextView) findViewById(R.id.ct4);
        intensity_lay = (RelativeLayout) findViewById(R.id.intensity_lay);
        intensity_seek = (SeekBar) findViewById(R.id.intensity_seek);
        removeBlur = (ImageButton) findViewById(R.id.removeblur);
        t2 = (TextView) findViewById(R.id.ct2);
        lay2 = (RelativeLayout) findViewById(R.id.bl2);
        lay6 = (RelativeLayout) findViewById(R.id.tl2);
        lay7 = (RelativeLayout) findViewById(R.id.savelayout);
        type_blur = (LinearLayout) findViewById(R.id.button_scroll);
        seekbar_layout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        // intensity_lay was already looked up a few lines above; this assigns the same view again.
        intensity_lay = (RelativeLayout) findViewById(R.id.intensity_lay);
        removeBlur.setImageResource(R.drawable.unblur);
        zoomlayout = (RelativeLayout) findViewById(R.id.zoomlayout);
        zoom = (ImageButton) findViewById(R.id.zoom);
        brush = (ImageButton) findViewById(R.id.unblur);
        brush_size = (SeekBar) findViewById(R.id.seek);
        offset_seekbar = (SeekBar) findViewById(R.id.seek_distance);
    }

    void setImage() {
        InputStream imageStream = null;
        try {
            // A missing extra or a bad URI leaves imageStream null; the null check on the decoded
            // bitmap below then decides.
            imageStream = getContentResolver().openInputStream(
                    Uri.parse(getIntent().getStringExtra("image_Uri")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // get a bitmap from the stream.
        originalBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            if (imageStream != null) imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable image ends the screen here, before any view or listener is set up.
        if (originalBitmap == null) {
            Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (getApplicationContext() instanceof FaceActivity) {
            imageBitmap = FileUtil.resizeImageToNewSize(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
        } else if (!(getApplicationContext() instanceof FaceActivity)) {
            imageBitmap = FileUtil.resizeImageToNewSize(originalBitmap, D_width, D_height);
        }
        tem = imageBitmap;
        // Radius 30 fixes how blurred the canvas bitmap starts, independent of the intensity
        // slider.
        canvasbitmap = NativeStackBlur.process(imageBitmap, 30);
        // The constructor is given height before width, in that order.
        dv = new DrawingView(getApplicationContext(), canvasbitmap, canvasbitmap.getHeight(), canvasbitmap.getWidth());
        // Root is sized to the exact bitmap dimensions and centred; startZoom later switches it to
        // WRAP_CONTENT, and only a confirmed reset restores a fixed size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageBitmap.getWidth(), imageBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        Root.setLayoutParams(layoutParams);
        Root.addView(dv);
        intensity_lay.setVisibility(View.INVISIBLE);
        resetbtn.setOnClickListener(new ResetClickListener());
        lay6.setOnClickListener(new ResetClickListener());
        // Unblur is the starting mode, so the unfiltered image is passed in and the unblur tab is
        // highlighted.
        dv.firstsetupdrawing(imageBitmap);
        lay2.setBackgroundColor(Color.WHITE);
        t2.setTextColor(Color.parseColor("#3a3a3a"));
        zoomMode = false;
        lay3 = (RelativeLayout) findViewById(R.id.bl3);
        brush_size.setMax(100);
        // Progress is set before the listener is attached, so these starting values (brush 30,
        // offset 10) do not reach the DrawingView until a slider moves or a reset reapplies them.
        brush_size.setProgress(30);
        brush_size.setVisibility(View.VISIBLE);
        brush_size.setOnSeekBarChangeListener(new BrushSizeListener());
        offset_seekbar.setMax(200);
        offset_seekbar.setProgress(10);
        offset_seekbar.setVisibility(View.VISIBLE);
        offset_seekbar.setOnSeekBarChangeListener(new OffsetSeekListener());
        intensity_seek.setProgress(40);
        removeBlur.setOnClickListener(this);
        brush.setOnClickListener(this);
        // This second call wins, so the blur intensity starts at 10 and the earlier 40 has no
        // lasting effect.
        intensity_seek.setProgress(10);
        blur.setOnClickListener(this);
        zoom.setOnClickListener(this);
        zoomlayout.setOnClickListener(this);
        done.setOnClickListener(this);
        lay7.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the done-tab highlight that doneTask sets, so returning to this screen shows it
        // unselected.
        lay7.setBackgroundColor(Color.TRANSPARENT);
        done.setImageResource(R.drawable.ic_done_white_24dp);
    }

    @Override
    protected void onStop() {
        System.runFinalization();
        // Clears the app cache and the temp folder each time the screen stops, not only on
        // destroy.
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        FileUtil.deletefolder();
        super.onStop();
    }

    void startBrush() {
        // Pressing brush again toggles the slider panel, so a second tap hides the brush-size and
        // offset bars.
        dv.circlepaint();
        dv.invalidate();
        zoomMode = false;
        changebackgroundcolor();
        // Must come after changebackgroundcolor, which sets every icon to its unselected version.
        brush.setImageResource(R.drawable.brush);
        t3.setTextColor(Color.parseColor("#3a3a3a"));
        lay3.setBackgroundColor(Color.WHITE);
        intensity_lay.setVisibility(View.INVISIBLE);
        if (seekbar_layout.getVisibility() == View.INVISIBLE) {
            seekbar_layout.setVisibility(View.VISIBLE);
        } else {
            seekbar_layout.setVisibility(View.INVISIBLE);
        }
        type_blur.setVisibility(View.INVISIBLE);
        FileUtil.freeMemory();
    }

    void startUnblur() {
        dv.circlepaint();
        dv.invalidate();
        zoomMode = false;
        changebackgroundcolor();
        removeBlur.setImageResource(R.drawable.unblur);
        lay2.setBackgroundColor(Color.WHITE);
        t2.setTextColor(Color.parseColor("#3a3a3a"));
        intensity_lay.setVisibility(View.INVISIBLE);
        type_blur.setVisibility(View.INVISIBLE);
        seekbar_layout.setVisibility(View.INVISIBLE);
        // Restores the unfiltered image, dropping whatever blur the drawing view held.
        dv.firstsetupdrawing(imageBitmap);
        FileUtil.freeMemory();
    }

    void changebackgroundcolor() {
        // Puts every tab back to unselected (transparent background, unselected icon, white text);
        // each mode method calls this first and then highlights its own tab.
        lay1.setBackgroundColor(Color.TRANSPARENT);
        lay2.setBackgroundColor(Color.TRANSPARENT);
        lay3.setBackgroundColor(Color.TRANSPARENT);
        lay6.setBackgroundColor(Color.TRANSPARENT);
        lay7.setBackgroundColor(Color.TRANSPARENT);
        zoomlayout.setBackgroundColor(Color.TRANSPARENT);
        blur.setImageResource(R.drawable.blureffect);
        removeBlur.setImageResource(R.drawable.unblur1);
        brush.setImageResource(R.drawable.brush1);
        zoom.setImageResource(R.drawable.zoom1);
        resetbtn.setImageResource(R.drawable.reset1);
        t1.setTextColor(Color.WHITE);
        t2.setTextColor(Color.WHITE);
        t3.setTextColor(Color.WHITE);
        t4.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Brush and unblur map to ids named the other way round: R.id.unblur is the brush button
        // and R.id.removeblur is unblur; the icon and its surrounding layout share one handler for
        // zoom and for save.
        switch (v.getId()) {
            case R.id.actblur:
                startBlur();
                break;
            case R.id.unblur:
                startBrush();
                break;
            case R.id.removeblur:
                startUnblur();
                break;
            case R.id.savebtn:
                doneTask();
                break;
            case R.id.zoom:
                startZoom();
                break;
            case R.id.zoomlayout:
                startZoom();
                break;
            case R.id.savelayout:
                doneTask();
                break;
        }
    }

    void startBlur() {
        dv.circlepaint();
        dv.invalidate();
        zoomMode = false;
        // Uses the current intensity slider value as the stack-blur radius, 10 on first use.
        dv.firstsetupdrawing(NativeStackBlur.process(imageBitmap, intensity_seek.getProgress()));
        changebackgroundcolor();
        blur.setImageResource(R.drawable.blureffect1);
        lay1.setBackgroundColor(Color.WHITE);
        t1.setTextColor(Color.parseColor("#3a3a3a"));
        seekbar_layout.setVisibility(View.INVISIBLE);
        // A second tap on blur hides the blur-type panel again.
        if (type_blur.getVisibility() == View.INVISIBLE) {
            type_blur.setVisibility(View.VISIBLE);
        } else {
            type_blur.setVisibility(View.INVISIBLE);
        }
        intensity_lay.setVisibility(View.INVISIBLE);
        FileUtil.freeMemory();
    }

    /**
     * The public void (View) signature is the form an XML android:onClick handler takes; each case
     * attaches the matching slider listener, sets the slider range, renders once at the current
     * value and toggles the intensity panel.
     */
    public void typesblur(View view) {
        switch (view.getId()) {
            case R.id.b1:
                type_blur.setVisibility(View.INVISIBLE);
                intensity_seek.setOnSeekBarChangeListener(normalBlur);
                // The listener is attached before setMax, and progress above a new max is clamped,
                // e.g. progress 80 followed by mosaic's max of 50 renders at 50.
                intensity_seek.setMax(100);
                dv.firstsetupdrawing(NativeStackBlur.process(imageBitmap, intensity_seek.getProgress()));
                if (intensity_lay.getVisibility() == View.INVISIBLE) {
                    intensity_lay.setVisibility(View.VISIBLE);
                } else {
                    intensity_lay.setVisibility(View.INVISIBLE);
                }
                FileUtil.freeMemory();
                break;
            case R.id.b2:
                type_blur.setVisibility(View.INVISIBLE);
                intensity_seek.setOnSeekBarChangeListener(gaussianblur);
                intensity_seek.setMax(30);
                // A new GPUImage is created for each render and filters imageBitmap offscreen;
                // getBitmapWithFilterApplied returns the result as a new bitmap.
                imagegpu = new GPUImage(CanvasActivity.this);
                imagegpu.setImage(imageBitmap);
                GPUImageGaussianBlurFilter gaussian = new GPUImageGaussianBlurFilter();
                gaussian.setBlurSize(intensity_seek.getProgress());
                imagegpu.setFilter(gaussian);
                dv.firstsetupdrawing(imagegpu.getBitmapWithFilterApplied());
                if (intensity_lay.getVisibility() == View.INVISIBLE) {
                    intensity_lay.setVisibility(View.VISIBLE);
                } else {
                    intensity_lay.setVisibility(View.INVISIBLE);
                }
                FileUtil.freeMemory();
                break;
            case R.id.b3:
                type_blur.setVisibility(View.INVISIBLE);
                intensity_seek.setOnSeekBarChangeListener(mosaicBlur);
                intensity_seek.setMax(50);
                // Pixelate uses the slider value, 0 to 50, as its strength.
                dv.firstsetupdrawing(ImageFilter.applyFilter(imageBitmap, ImageFilter.Filter.PIXELATE, intensity_seek.getProgress()));
                if (intensity_lay.getVisibility() == View.INVISIBLE) {
                    intensity_lay.setVisibility(View.VISIBLE);
                } else {
                    intensity_lay.setVisibility(View.INVISIBLE);
                }
                FileUtil.freeMemory();
                break;
            case R.id.b4:
                type_blur.setVisibility(View.INVISIBLE);
                intensity_seek.setOnSeekBarChangeListener(boxblur);
                intensity_seek.setMax(30);
                imagegpu = new GPUImage(CanvasActivity.this);
                imagegpu.setImage(imageBitmap);
                GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
                filter.setBlurSize(intensity_seek.getProgress());
                imagegpu.setFilter(filter);
                dv.firstsetupdrawing(imagegpu.getBitmapWithFilterApplied());
                if (intensity_lay.getVisibility() == View.INVISIBLE) {
                    intensity_lay.setVisibility(View.VISIBLE);
                } else {
                    intensity_lay.setVisibility(View.INVISIBLE);
                }
                FileUtil.freeMemory();
                break;
        }
    }

    /**
     * Each progress step, user-made or not, re-blurs the full imageBitmap on the UI thread and
     * replaces the drawing view's image.
     */
    SeekBar.OnSeekBarChangeListener normalBlur = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int blurValue, boolean b) {
            dv.firstsetupdrawing(NativeStackBlur.process(imageBitmap, blurValue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Rebuilds the GPU pipeline from imageBitmap on every step, with the slider value (0 to 30) as
     * the Gaussian blur size.
     */
    SeekBar.OnSeekBarChangeListener gaussianblur = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int blurValue, boolean b) {
            imagegpu = new GPUImage(CanvasActivity.this);
            imagegpu.setImage(imageBitmap);
            GPUImageGaussianBlurFilter gaussian = new GPUImageGaussianBlurFilter();
            gaussian.setBlurSize(blurValue);
            imagegpu.setFilter(gaussian);
            dv.firstsetupdrawing(imagegpu.getBitmapWithFilterApplied());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Pixelates imageBitmap again on every step rather than the previous result.
     */
    SeekBar.OnSeekBarChangeListener mosaicBlur = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int blurValue, boolean b) {

            dv.firstsetupdrawing(ImageFilter.applyFilter(imageBitmap, ImageFilter.Filter.PIXELATE, blurValue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Same pattern as the Gaussian listener, using a box blur with a blur size of 0 to 30.
     */
    SeekBar.OnSeekBarChangeListener boxblur = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int blurValue, boolean b) {
            imagegpu = new GPUImage(CanvasActivity.this);
            imagegpu.setImage(imageBitmap);
            GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
            filter.setBlurSize(blurValue);
            imagegpu.setFilter(filter);
            dv.firstsetupdrawing(imagegpu.getBitmapWithFilterApplied());

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    void startZoom() {
        // Clears the brush circle so it does not show while panning or zooming.
        dv.clearcirclepaint();
        dv.invalidate();
        // WRAP_CONTENT replaces the fixed bitmap-sized bounds set earlier.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        Root.setLayoutParams(layoutParams);
        zoomMode = true;
        changebackgroundcolor();
        zoom.setImageResource(R.drawable.zoom_3);
        t4.setTextColor(Color.parseColor("#3a3a3a"));
        zoomlayout.setBackgroundColor(Color.WHITE);
        seekbar_layout.setVisibility(View.INVISIBLE);
        intensity_lay.setVisibility(View.INVISIBLE);
        type_blur.setVisibility(View.INVISIBLE);
        FileUtil.freeMemory();
    }

    /**
     * Used only after a confirmed reset; a fully transparent colour filter leaves each icon as
     * drawn, and unlike changebackgroundcolor it leaves backgrounds alone.
     */
    public void changebuttoncolor() {
        blur.setColorFilter(Color.TRANSPARENT);
        t1.setTextColor(Color.WHITE);
        removeBlur.setColorFilter(Color.TRANSPARENT);
        t2.setTextColor(Color.WHITE);
        brush.setColorFilter(Color.TRANSPARENT);
        t3.setTextColor(Color.WHITE);
        zoom.setColorFilter(Color.TRANSPARENT);
        t4.setTextColor(Color.WHITE);
    }

    /**
     * Attached to both the reset icon and its layout.
     */
    class ResetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog does not block, so the reset tab is highlighted right away and the
            // dialog's buttons remove that highlight later.
            showdialogbox();
            changebackgroundcolor();
            resetbtn.setImageResource(R.drawable.reset);
            lay6.setBackgroundColor(Color.WHITE);
            FileUtil.freeMemory();
        }
    }

    public void showdialogbox() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CanvasActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle("Reset Image");
        // Setting Dialog Message
        alertDialog.setMessage("Your current progress will be lost. Are you sure? ");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Discards the old drawing view and all its strokes, then builds a fresh one from
                // the original blurred canvas bitmap, not from the last chosen blur type.
                Root.removeAllViews();
                dv = new DrawingView(getApplicationContext(), canvasbitmap, canvasbitmap.getHeight(), canvasbitmap.getWidth());
                Root.addView(dv);
                dv.firstsetupdrawing(imageBitmap);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(canvasbitmap.getWidth(), canvasbitmap.getHeight());
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                Root.setLayoutParams(layoutParams1);
                // The new view would otherwise keep its own defaults, because the slider listeners
                // fire only on change; e.g. offset progress 10 gives a distance of 60.
                slider_distance = offset_seekbar.getProgress() + 50;
                dv.setOffsetDistanceSize(slider_distance);
                slidervalue = brush_size.getProgress();
                dv.setBrushSize(slidervalue);
                changebuttoncolor();
                intensity_lay.setVisibility(View.INVISIBLE);
                seekbar_layout.setVisibility(View.INVISIBLE);
                type_blur.setVisibility(View.INVISIBLE);
                resetbtn.setImageResource(R.drawable.reset1);
                lay6.setBackgroundColor(Color.TRANSPARENT);
                zoomMode = false;
                // Either answer ends with the unblur tab highlighted, whatever mode was active
                // before.
                removeBlur.setImageResource(R.drawable.unblur);
                lay2.setBackgroundColor(Color.WHITE);
                t2.setTextColor(Color.parseColor("#3a3a3a"));
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resetbtn.setImageResource(R.drawable.reset1);
                lay6.setBackgroundColor(Color.TRANSPARENT);
                removeBlur.setImageResource(R.drawable.unblur);
                lay2.setBackgroundColor(Color.WHITE);
                t2.setTextColor(Color.parseColor("#3a3a3a"));
            }
        });
        alertDialog.show();
    }

    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar ignore, int progress, boolean b) {
            // Passes progress straight through, so brush size ranges from 0 to 100.
            slidervalue = progress;
            dv.setBrushSize(slidervalue);
            System.out.println(".....333......." + progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar ignore) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar ignore) {
        }
    }

    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar ignore, int progress, boolean b) {
            // The 50 added keeps the offset between 50 and 250 for a progress of 0 to 200.
            slider_distance = progress + 50;
            dv.setOffsetDistanceSize(slider_distance);
            System.out.println(".....333......." + progress);
            System.out.println(".....333......." + slider_distance);
        }

        @Override
        public void onStartTrackingTouch(SeekBar ignore) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar ignore) {
        }
    }

    /**
     * Clears the old temp folder, saves the view's rescaled output, then opens EffectActivity with
     * the saved file's URI and closes this screen. A failed save says so and stays.
     */
    public void saveImage() {
        // Clears the temp folder that saveBitmap writes into before the new file goes there.
        FileUtil.deletefolder();
        try {
            // Failures inside saveBitmap's own try are swallowed there; only errors outside it
            // reach this catch, and savedImageUri decides the outcome either way.
            saveBitmap(dv.changeScalefactorTranslate());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (savedImageUri == null) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent in = new Intent(CanvasActivity.this, EffectActivity.class);
        in.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(in);
        finish();
    }

    @SuppressLint("DefaultLocale")
    public void saveBitmap(Bitmap mbitmap) throws Throwable {
        // A null or recycled bitmap writes nothing and leaves savedImageUri unchanged.
        if (mbitmap != null && !mbitmap.isRecycled()) {
            final String appName = "Temp";
            storagePath = new File(Environment.getExternalStorageDirectory() + "/" + appName);
            if (!storagePath.exists()) {
                storagePath.mkdirs();
            }
            FileOutputStream out = null;
            Random generator = new Random();
            int n = 1000;
            // Names range from Temp_0.png to Temp_999.png; e.g. n = 42 gives "Temp_42.png".
            n = generator.nextInt(n);

            File imgFile = new File(storagePath, String.format("%s_%d.png", appName, n));
            // A file left over with the same name is deleted and recreated empty before writing.
            if (imgFile.exists()) {
                if (imgFile.delete()) {
                    try {
                        imgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                out = new FileOutputStream(imgFile);
                // PNG is lossless, so the quality value of 100 is ignored.
                if (!mbitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG not written: " + imgFile);
                }
                out.close();
            } catch (Exception ex) {
                // Nulling out is the signal to the finally block that no MediaStore entry should
                // be made.
                out = null;
            } finally {
                // The MediaStore entry and savedImageUri are set only when the file was written
                // and closed.
                if (out != null) {
                    // Insert the image in the android database so as to be
                    // loaded in the gallery also
                    ContentValues image = new ContentValues(3);
                    image.put(MediaStore.Images.Media.TITLE, appName);
                    image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    image.put(MediaStore.Images.Media.DATA,
                            imgFile.getAbsolutePath());
                    // Assigned before the insert, so saveImage still sees the URI if the insert
                    // throws.
                    savedImageUri = Uri.fromFile(imgFile.getAbsoluteFile());
                    getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                }
            }
        }
    }

    /**
     * Runs saveImage on the main thread, where its Toast, startActivity and DrawingView read take
     * place.
     */
    class SaveImageRunnable implements Runnable {

        @Override
        public void run() {
            saveImage();
        }
    }

    /**
     * Shows a progress dialog, sleeps in the background for the given number of seconds, then
     * queues saveImage on the main thread and dismisses the dialog in onPostExecute.
     */
    private class AsyncTaskRunnerSave extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // doneTask passes "5", so the wait is 5 × 1000 = 5000 ms; text that is not a
                // number throws, is caught below, and skips the sleep.
                int time = Integer.parseInt(params[0]) * 1000;
                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resp = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            // Queued whatever happened above, so the save runs even when the sleep was interrupted
            // or the argument bad.
            runOnUiThread(new SaveImageRunnable());
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(CanvasActivity.this, "Please wait", "Image is getting processed");
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    void doneTask() {
        FileUtil.freeMemory();
        // The save starts asynchronously; the tab highlight below is applied at once, and onResume
        // clears it.
        new AsyncTaskRunnerSave().execute(String.valueOf(5));
        changebackgroundcolor();
        lay7.setBackgroundColor(Color.WHITE);
        done.setImageResource(R.drawable.ic_done1_white_24dp);
    }

    @Override
    protected void onDestroy() {
        System.runFinalization();
        // Recycles the bitmap only when the field holds one, then drops the reference.
        if (OriginalImages != null) {
            OriginalImages.recycle();
            OriginalImages = null;
        }
        // Clears the app cache on the way out, as onStop also does.
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
}
