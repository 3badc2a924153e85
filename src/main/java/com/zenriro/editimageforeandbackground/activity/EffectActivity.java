/*
 * Shows an image passed in by URI, applies one preset photo filter per tapped thumbnail, and saves
 * what is on screen as a PNG. initV decodes the image into original_bitmap and sizes the root1
 * container to its pixel size. applyFilter then copies the original into inputImage through
 * getOriginalImage, filters that copy into outputImage and displays it, so effects replace each
 * other instead of stacking. Tapping done runs saveTask, whose AsyncTaskRunnerSave waits on a
 * background thread and then calls saveImage on the UI thread. saveImage renders root1 through
 * getScreenShot, writes and registers it through saveBitmap, and returns to MainActivity;
 * onDestroy recycles the three bitmaps.
 */
package com.zenriro.editimageforeandbackground.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenriro.editimageforeandbackground.MainActivity;
import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Screen for picking and saving a preset filter; it handles clicks on the done controls itself and
 * receives effect taps through applyFilter.
 */
public class EffectActivity extends BaseActivity implements View.OnClickListener {

    static {
        // The photofilters processors call into this native library, so it must be loaded before
        // any Filter.processFilter call; the static block runs when the class loads, ahead of
        // onCreate.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Loaded in onCreate and handed to showInterstitial in onDestroy.
     */
    InterstitialAd interstitialAd;
    HorizontalScrollView scrollView;
    /**
     * Set by saveBitmap to the saved-images folder on external storage.
     */
    File storagePath;
    ImageView main_img;
    /**
     * Set by saveBitmap to a file URI for the PNG it just wrote.
     */
    Uri savedImageUri;
    RelativeLayout Root;
    /**
     * Mutable ARGB_8888 copy of original_bitmap that getOriginalImage rebuilds before every
     * effect; it is the only bitmap given to a filter.
     */
    Bitmap inputImage;
    /**
     * Bitmap currently shown in main_img; it starts as the same object as original_bitmap and
     * becomes each filter's result.
     */
    Bitmap outputImage;
    /**
     * Decoded source image; filters never receive it directly, so every effect can start again
     * from it.
     */
    Bitmap original_bitmap;
    Uri imageuri;
    /**
     * Rootlayout is emptied in onDestroy; donelayout and donebutton are tinted while a save is
     * pending and restored in onPostExecute.
     */
    RelativeLayout Rootlayout, donelayout;
    ImageButton donebutton;
    int height;


    /**
     * Sets a fullscreen window without a title, loads the ads, then builds the screen through
     * initV.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws once the content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        System.gc();
        setContentView(R.layout.activity_effect);
        // Loading starts here, and the ad is shown only when the screen is destroyed.
        interstitialAd = loadInterstitialAd(EffectActivity.class.getSimpleName(),
                getResources().getString(R.string.interstitial_effects));
        AdView adView = (AdView) findViewById(R.id.adView);
        loadAd(adView);
        initV();

    }

    /**
     * Binds the views, decodes the image named by the intent and sizes the container to it. It
     * finishes the activity early when nothing can be decoded, so no later method runs with a null
     * original_bitmap.
     */
    void initV() {
        Rootlayout = (RelativeLayout) findViewById(R.id.Rootlayout);
        scrollView = (HorizontalScrollView) findViewById(R.id.effectsscroll);
        if (scrollView == null) {
            Rootlayout.addView(scrollView);
        }
        main_img = (ImageView) findViewById(R.id.bottom1);
        Root = (RelativeLayout) findViewById(R.id.root1);
        donebutton = (ImageButton) findViewById(R.id.donebutton1);
        donelayout = (RelativeLayout) findViewById(R.id.donelayout1);
        // The extra must hold a URI string that the content resolver can open.
        String imageuri1 = getIntent().getStringExtra("imageToShare-uri");
        imageuri = Uri.parse(imageuri1);

        InputStream imageStream = null;
        try {
            // openInputStream accepts content:, file: and android.resource: URIs, so gallery picks
            // and plain files both work.
            imageStream = getContentResolver().openInputStream(imageuri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // original_bitmap stays null when the URI cannot be opened or decodeStream cannot decode
        // its data; the screen then says so and closes.
        if (imageStream != null) {
            original_bitmap = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (original_bitmap == null) {
            Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The first thing shown is the unfiltered image; saving before picking an effect saves it
        // unchanged.
        main_img.setImageBitmap(original_bitmap);
        outputImage = original_bitmap;
        // root1 is given the bitmap's pixel size, for example 1080 by 1440 for a 1080x1440 image,
        // so the screenshot taken in getScreenShot has the image's dimensions when the screen is
        // large enough.
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                original_bitmap.getWidth(), original_bitmap.getHeight());
        mlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        Root.setLayoutParams(mlp);
        // The whole done area and the button both lead to onClick and from there to saveTask.
        donelayout.setOnClickListener(this);
        donebutton.setOnClickListener(this);

    }

    /**
     * Rebuilds inputImage from original_bitmap by drawing main_img's drawable onto a new canvas.
     * Each case in applyFilter calls it before filtering, so every effect starts from the original
     * and never from an earlier result.
     */
    public void getOriginalImage() {
        // The original is put back on screen first, so getDrawable returns a drawable of the
        // original rather than of the last filtered image.
        main_img.setImageBitmap(original_bitmap);
        Drawable drawable = main_img.getDrawable();
        // ARGB_8888 takes four bytes per pixel, so a 1080x1440 image needs 1080 * 1440 * 4 =
        // 6,220,800 bytes for each copy.
        inputImage = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputImage);
        // Drawing into the canvas writes the pixels into inputImage and leaves original_bitmap as
        // it was.
        drawable.draw(canvas);
    }

    /**
     * Stops the enlarging animation on the thumbnails e2 to e20 and keeps e1 as the only enlarged
     * one. Each clearAnimN clears the 18 ids among e1 to e20 other than eN; e15 appears in none of
     * them.
     */
    void clearAnim1() {
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e2.
     */
    void clearAnim2() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e3.
     */
    void clearAnim3() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e4.
     */
    void clearAnim4() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e5; e3 takes e5's place in the list.
     */
    void clearAnim5() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e6.
     */
    void clearAnim6() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e7.
     */
    void clearAnim7() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e8.
     */
    void clearAnim8() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e9.
     */
    void clearAnim9() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e10.
     */
    void clearAnim10() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e11.
     */
    void clearAnim11() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e12.
     */
    void clearAnim12() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e13.
     */
    void clearAnim13() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e14.
     */
    void clearAnim14() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e16.
     */
    void clearAnim16() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e17.
     */
    void clearAnim17() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e18.
     */
    void clearAnim18() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e19.
     */
    void clearAnim19() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
        findViewById(R.id.e20).clearAnimation();
    }

    /**
     * Clears every thumbnail except e20.
     */
    void clearAnim20() {
        findViewById(R.id.e1).clearAnimation();
        findViewById(R.id.e2).clearAnimation();
        findViewById(R.id.e4).clearAnimation();
        findViewById(R.id.e5).clearAnimation();
        findViewById(R.id.e6).clearAnimation();
        findViewById(R.id.e7).clearAnimation();
        findViewById(R.id.e8).clearAnimation();
        findViewById(R.id.e9).clearAnimation();
        findViewById(R.id.e10).clearAnimation();
        findViewById(R.id.e11).clearAnimation();
        findViewById(R.id.e12).clearAnimation();
        findViewById(R.id.e13).clearAnimation();
        findViewById(R.id.e14).clearAnimation();
        findViewById(R.id.e16).clearAnimation();
        findViewById(R.id.e17).clearAnimation();
        findViewById(R.id.e18).clearAnimation();
        findViewById(R.id.e19).clearAnimation();
        findViewById(R.id.e3).clearAnimation();
    }

    /**
     * Picks a preset from the tapped view's id. Each case follows the same order: clear the strip
     * backgrounds, enlarge the matching eN thumbnail, stop the others, rebuild inputImage from the
     * original, run one subfilter, and show the result.
     */
    public void applyFilter(View view) {
        // Scales the thumbnail from 1.0 to 1.2 around its own centre (0.5, 0.5), so an 80-pixel
        // thumbnail grows to 96 pixels.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the thumbnail enlarged after the 500 ms run until a clearAnimN call
        // resets it.
        animation.setFillAfter(true);
        animation.setDuration(500);
        // An id without a case falls through to default and changes nothing.
        switch (view.getId()) {

            // Saturation preset with a factor of 2.3; values above 1 strengthen colours.
            case R.id.effect1: {
                // Removes any highlight background from the effect strip before the new effect is
                // marked.
                clearBackground();
                findViewById(R.id.e1).startAnimation(animation);
                // Runs after startAnimation; this works because clearAnim1 skips e1.
                clearAnim1();
                // Must come before processFilter: without it the filter would receive whatever
                // inputImage held from the last tap, and null on the first one.
                getOriginalImage();
                Filter mFilter = new Filter();
                SaturationSubfilter saturationSubfilter = new SaturationSubfilter(2.3f);
                mFilter.addSubFilter(saturationSubfilter);
                // The filter runs on inputImage, the fresh copy made by getOriginalImage, and its
                // result becomes outputImage.
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0.7, 0 and 1.
            case R.id.effect2: {
                clearBackground();
                findViewById(R.id.e2).startAnimation(animation);
                clearAnim2();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0.2, 0.2 and 0.
            case R.id.effect3: {
                clearBackground();
                findViewById(R.id.e3).startAnimation(animation);
                clearAnim3();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Contrast preset with a factor of 1.2.
            case R.id.effect4: {
                clearBackground();
                findViewById(R.id.e4).startAnimation(animation);
                clearAnim4();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ContrastSubfilter(1.2f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Brightness preset that adds 30 to each colour channel; a channel at 200 becomes 230.
            case R.id.effect5: {
                clearBackground();
                findViewById(R.id.e5).startAnimation(animation);
                clearAnim5();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new BrightnessSubfilter(30));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0, 0.4 and 1.
            case R.id.effect6: {
                clearBackground();
                findViewById(R.id.e6).startAnimation(animation);
                clearAnim6();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and equal red, green and blue factors of 0.5.
            case R.id.effect7: {
                clearBackground();
                findViewById(R.id.e7).startAnimation(animation);
                clearAnim7();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0.1, 1 and 0.8.
            case R.id.effect8: {
                clearBackground();
                findViewById(R.id.e8).startAnimation(animation);
                clearAnim8();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0.3, 0.5 and 0.
            case R.id.effect9: {
                clearBackground();
                findViewById(R.id.e9).startAnimation(animation);
                clearAnim9();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 0.8, 0 and 0.5.
            case R.id.effect10: {
                clearBackground();
                findViewById(R.id.e10).startAnimation(animation);
                clearAnim10();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .5f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 and red, green and blue factors 1, 0.5 and 0.
            case R.id.effect11: {
                clearBackground();
                findViewById(R.id.e11).startAnimation(animation);
                clearAnim11();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 that keeps only blue: factors 0, 0 and 1.
            case R.id.effect12: {
                clearBackground();
                findViewById(R.id.e12).startAnimation(animation);
                clearAnim12();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .0f, 1f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Uses the same overlay values as effect11: depth 100 and factors 1, 0.5 and 0.
            case R.id.effect13: {
                clearBackground();
                findViewById(R.id.e13).startAnimation(animation);
                clearAnim13();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;

            // Colour overlay with depth 100 and red, green and blue factors 0.3, 0 and 0.8.
            case R.id.effect14: {
                clearBackground();
                findViewById(R.id.e14).startAnimation(animation);
                clearAnim14();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .0f, .8f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Tone-curve preset on the combined RGB curve.
            case R.id.effect16: {
                clearBackground();
                findViewById(R.id.e16).startAnimation(animation);
                clearAnim16();
                getOriginalImage();
                Filter mFilter = new Filter();

                // The curve keeps black at 0 and white at 255 and lifts an input of 100 to 159,
                // which brightens mid-tones; the three nulls leave the separate red, green and
                // blue curves unset.
                mFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{new Point(0, 0), new Point(100, 159), new Point(255, 255)}, null, null, null));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 that keeps only red, at a factor of 0.8.
            case R.id.effect17: {
                clearBackground();
                findViewById(R.id.e17).startAnimation(animation);
                clearAnim17();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Colour overlay with depth 100 that keeps only green, at a factor of 0.6.
            case R.id.effect18: {
                clearBackground();
                findViewById(R.id.e18).startAnimation(animation);
                clearAnim18();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .6f, .0f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Tone-curve preset stronger than effect16: an input of 100 maps to 200 while 0 and
            // 255 stay fixed.
            case R.id.effect19: {
                clearBackground();
                findViewById(R.id.e19).startAnimation(animation);
                clearAnim19();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{new Point(0, 0), new Point(100, 200), new Point(255, 255)}, null, null, null));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            // Saturation preset with a factor of 4.3, almost twice effect1's 2.3.
            case R.id.effect20: {
                clearBackground();
                findViewById(R.id.e20).startAnimation(animation);
                clearAnim20();
                getOriginalImage();
                Filter mFilter = new Filter();
                mFilter.addSubFilter(new SaturationSubfilter(4.3f));
                outputImage = mFilter.processFilter(inputImage);
                main_img.setImageBitmap(null);
                main_img.setImageBitmap(outputImage);
                FileUtil.freeMemory();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Removes the background from each direct child of the linear_effect strip; with no children
     * the loop does nothing.
     */
    public void clearBackground() {
        LinearLayout effectStrip = (LinearLayout) findViewById(R.id.linear_effect);
        for (int i = 0; i < effectStrip.getChildCount(); i++)
            effectStrip.getChildAt(i).setBackgroundResource(0);
    }

    /**
     * Captures root1, writes it out, then returns to MainActivity. Any failure shows "Image not
     * saved" and leaves the user on this screen.
     */
    public void saveImage() {
        try {
            Bitmap b = getScreenShot();
            saveBitmap(b);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(EffectActivity.this, "saved", Toast.LENGTH_SHORT)
                .show();
        // The intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP with SINGLE_TOP brings an existing MainActivity
        // forward instead of stacking a new copy.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Renders root1, the image container, into a new ARGB_8888 bitmap of the same size. The
     * drawing cache only supplies the width and height; the pixels come from root.draw.
     */
    public Bitmap getScreenShot() {

        Bitmap b;
        View root = findViewById(R.id.root1);
        // With the background removed, only the image itself is drawn, and uncovered areas stay
        // transparent in the PNG.
        root.setBackground(null);
        // Throws away any stale cache so the next getDrawingCache call builds one at the view's
        // current size.
        root.destroyDrawingCache();
        root.setDrawingCacheEnabled(true);

        // getDrawingCache returns null for a view with no size; createBitmap then throws, and
        // saveImage's catch reports the failure.
        b = root.getDrawingCache();

        // The cached bitmap is copied before the cache is disabled, so the width and height below
        // are read from a bitmap the view no longer owns.
        b = Bitmap.createBitmap(b);
        root.setDrawingCacheEnabled(false);
        Bitmap lastbitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(lastbitmap);
        // draw renders the current filtered image straight into the new bitmap, whatever the cache
        // held.
        root.draw(c);
        return lastbitmap;

    }

    /**
     * Writes the bitmap as PNG into the saved-images folder under a random name, then registers
     * the file with the media store. A failed open or write is thrown to the caller, and nothing
     * is registered.
     */
    @SuppressLint("DefaultLocale")
    public void saveBitmap(Bitmap bitmap) throws Throwable {
        // A missing or recycled bitmap ends the save with nothing written.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The folder name comes from the saved_image_folder string, and the same string is the
        // file-name prefix and the media title.
        storagePath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.saved_image_folder));
        if (!storagePath.exists()) {
            // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, which
            // reaches saveImage's catch.
            storagePath.mkdirs();
        }
        FileOutputStream oStream = null;

        Random ran = new Random();
        // nextInt(1000) returns 0 to 999, so the first name tried is one of <folder>_0.png to
        // <folder>_999.png; a draw of 427 gives "<folder>_427.png".
        int randInt = ran.nextInt(1000);
        File f = new File(storagePath, String.format("%s_%d.png", getString(R.string.saved_image_folder), randInt));
        // An earlier save is kept: while the name is taken, the number goes up by one.
        while (f.exists()) {
            // If 427 and 428 are both taken, the loop stops at 429; the number can pass 999.
            f = new File(storagePath, String.format("%s_%d.png", getString(R.string.saved_image_folder), ++randInt));
        }

        try {
            // The stream is opened only after a free name has been found, so an existing file is
            // never overwritten.
            oStream = new FileOutputStream(f);
            try {
                // PNG is lossless, so Android ignores the quality argument and 100 has no effect.
                // A failure here is thrown before the image is registered with the media store.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                    throw new IOException("PNG not written: " + f);
                }
                // The stream is closed only after compress has reported success.
                oStream.close();
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // the file could not be opened or written; it is not registered with the media store
            throw e;
        }
        // Three columns describe the new file: title, PNG MIME type, and its absolute path in the
        // DATA column.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, getString(R.string.saved_image_folder));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        savedImageUri = Uri.fromFile(f.getAbsoluteFile());
        // Adding the row to the external images table lets gallery apps list the new PNG without a
        // media scan.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Starts the delayed save and gives the done area a white background with a dark grey button
     * tint until onPostExecute restores them.
     */
    void saveTask() {

        FileUtil.freeMemory();
        // The "5" becomes the background thread's wait in seconds: 5 * 1000 = 5000 ms.
        new AsyncTaskRunnerSave().execute(String.valueOf(5));
        donelayout.setBackgroundColor(Color.WHITE);
        donebutton.setColorFilter(Color.parseColor("#3a3a3a"));


    }

    /**
     * Both ids start the same save; each tap starts its own AsyncTaskRunnerSave.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.donebutton1:
                saveTask();
                break;
            case R.id.donelayout1:
                saveTask();
                break;
        }
    }

    /**
     * Shows the interstitial, recycles the bitmaps, clears cached files and empties the root
     * layout before and after the superclass call.
     */
    @Override
    protected void onDestroy() {
        showInterstitial(interstitialAd, EffectActivity.class.getSimpleName());
        System.runFinalization();
        // outputImage can be the same object as original_bitmap; recycle has no further effect on
        // a bitmap that is already recycled, so the second check is harmless.
        if (original_bitmap != null) {
            original_bitmap.recycle();
            original_bitmap = null;
        }
        if (outputImage != null) {
            outputImage.recycle();
            outputImage = null;
        }
        if (inputImage != null) {
            inputImage.recycle();
            inputImage = null;
        }
        // Rootlayout was bound at the start of initV, before its early return, so it is set here
        // even when decoding failed.
        Rootlayout.removeAllViews();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
        FileUtil.deletefolder();

    }

    /**
     * Each stop of the screen clears cached files and asks the runtime to run finalizers and
     * collect garbage.
     */
    @Override
    protected void onStop() {
        System.runFinalization();
        System.runFinalization();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onStop();
    }

    /**
     * Runs the save in three steps: onPreExecute shows a progress dialog, doInBackground waits
     * params[0] seconds and queues SaveImageRunnable on the UI thread, and onPostExecute restores
     * the done button and dismisses the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunnerSave extends
            AsyncTask<String, String, String> {
        /**
         * Text describing how the wait ended, returned as the task's result.
         */
        private String resp;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so both run on the UI thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // publishProgress calls onProgressUpdate on the UI thread, and that method does
            // nothing.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // A non-numeric argument throws NumberFormatException, which the general catch
                // turns into resp; the save still goes ahead.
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

            // saveImage touches views, so it is posted to the UI thread instead of running on this
            // worker thread; it runs whether or not the wait ended early.
            runOnUiThread(new SaveImageRunnable());
            return resp;
        }

        /**
         * Restores the done area to transparent, clears the button tint and closes the progress
         * dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            donelayout.setBackgroundColor(Color.TRANSPARENT);
            donebutton.setColorFilter(Color.TRANSPARENT);
            progressDialog.dismiss();
        }

        /**
         * Wraps saveImage so runOnUiThread can run it on the main thread.
         */
        class SaveImageRunnable implements Runnable {

            @Override
            public void run() {
                saveImage();
            }
        }

        /**
         * Shows a blocking "Please wait" dialog before the background wait begins.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(EffectActivity.this,
                    "Please wait", "Image is getting saved");

        }

        /**
         * Receives the "Sleeping..." update and ignores it.
         */
        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

}
