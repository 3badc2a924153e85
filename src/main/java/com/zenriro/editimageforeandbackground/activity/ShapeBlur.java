/*
 * Shows an image, taken from the Uri string in the intent and scaled to the screen minus a 120dp
 * band, as two layers: a sharp original and a stack-blurred copy. An ImageView underneath shows
 * one bitmap, and a single TutorialView, added to the root layout, is initialised with the other.
 * The flags isblurimage, isoriginalimage, toggleblurbtn and shapecount record which way round the
 * two sit, and every handler that rebuilds the layers reads them. Shape buttons store a number
 * from 1 to 32 in SelectedShapeBlur.shape_no, color buttons pass a border color to the
 * TutorialView, the switch broadcasts border visibility, and the seek bar re-runs the blur with
 * its progress as the radius. Done waits five seconds behind a progress dialog, then on the main
 * thread draws the sized container into a bitmap, writes it as a PNG under external storage,
 * registers it with the media store and opens EffectActivity with the file Uri.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;
import com.zenriro.editimageforeandbackground.view.TutorialView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Lint's StaticFieldLeak warning is suppressed because the AsyncTask subclasses below are inner,
 * non-static classes and so keep a reference to this activity while they run; they reach its
 * fields and methods, such as saveImage and blur, through that reference.
 */
@SuppressLint("StaticFieldLeak")
public class ShapeBlur extends BaseActivity {

    static int tem_count;
    /**
     * isblurimage and isoriginalimage form a complementary pair: each assignment in this class
     * sets one true and the other false. isblurimage true means imageView shows the original and
     * tutorialView is given the blurred bitmap; isoriginalimage true means the reverse. Because of
     * this, exactly one branch in blur() runs.
     */
    public boolean isblurimage = true;
    public boolean isoriginalimage = false;
    /**
     * Static, so its value is shared by all ShapeBlur instances and outlives any one of them
     * within the process. initV resets it to true together with the switch, and the switch
     * listener keeps it in step and broadcasts each change.
     */
    static boolean borderVisible;
    /**
     * Screen size in pixels, read in initV. Before it is used as the resize target, height is
     * reduced by a 120dp band.
     */
    int width,height;
    TutorialView tutorialView;
    RelativeLayout toplayout,donelayout, layout,relativeLayout,expandlayout,holderlayout,lay1,lay2,lay3;
    /**
     * img1 to img32 are the 32 shape buttons with ids s1 to s32. selectedshape clears all of their
     * images and the clicked one then gets sic25, so at most one shows the marker. blurimage swaps
     * the two layers, shapes and adjust switch the bottom panels, and donebutton starts the save.
     */
    ImageButton img1, img2, img3, img4, img5, img6, img7, img8, img9,img10, img11, img12, img13, img14, img15, img16,img17, img18, img19,
            img20, img21, img22, img23, img24, img25, img26, img27, img28,img29, img30, img31, img32,blurimage, shapes, adjust,donebutton;
     TextView  blurLabel, shapesLabel, adjustLabel,label5;
    ImageView imageView;
    SeekBar seekBar;
    SwitchCompat toggleButton;
    /**
     * Last border color chosen in onClickcolor. It is written there and passed straight to
     * tutorialView, and no other method in this class reads it.
     */
    int colorvalue;
    HorizontalScrollView scroll,shapeblurscrollview;
    /**
     * original_bitmap is the decoded input after the resize in initV and is not reassigned after
     * that. blur_bitmap is always computed from original_bitmap by NativeStackBlur: first with
     * radius 60, later with the seek bar progress.
     */
    Bitmap original_bitmap,blur_bitmap;
    Uri selectedImage = null;
    Uri savedImageUri;
    InterstitialAd interstitialAd;
    /**
     * shapecount mirrors toggleblurbtn as 0 or 1. BlurToggleClickListener sets both together, and
     * the shape cases in onClick branch on shapecount to rebuild the layers in the current
     * arrangement.
     */
    int shapecount = 0;
    /**
     * Starts false, matching isblurimage = true; each tap on blurimage flips it.
     */
    boolean toggleblurbtn = false;
    /**
     * Folder of the most recent save, Temp under the external storage root; saveBitmap reassigns
     * it and calls mkdirs on it for every save.
     */
    File storagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the framework throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shape_blur);

        // The interstitial is loaded at creation; in this class it is shown only from onDestroy.
        interstitialAd = loadInterstitialAd(ShapeBlur.class.getSimpleName(),
                getResources().getString(R.string.interstitial_shape_blur));

        AdView adView = findViewById(R.id.adView);
        loadAd(adView);

        // initV may call finish() when the image cannot be decoded; nothing in onCreate runs after
        // it, so the early return inside initV is enough to stop setup.
        initV();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy on each destroy, including the case where initV finished the
        // activity because of an invalid image.
        showInterstitial(interstitialAd, ShapeBlur.class.getSimpleName());
    }

    void initV(){
            // The shared static state is set before anything else. Shape 1 is the default, which
            // matches img1 receiving the sic25 marker further down; selectedactivity is set true
            // here and nothing in this class sets it back.
            SelectedShapeBlur.selectedactivity = true;
            SelectedShapeBlur.shape_no = 1;
            // layout (root) is the parent that holds tutorialView. relativeLayout (root1) is the
            // box later sized to the bitmap, and it is the view captured on save.
            layout = findViewById(R.id.root);
            imageView = findViewById(R.id.bottomImg);
            blurimage = findViewById(R.id.blurimage);
            seekBar = findViewById(R.id.seekbar);
            toggleButton = findViewById(R.id.togglebtn);
            // borderVisible and the switch both start true. setChecked runs before the change
            // listener is attached below, so no broadcast goes out for this initial state.
            borderVisible = true;
            toggleButton.setChecked(true);
            scroll = findViewById(R.id.scrollcolor);
            relativeLayout = findViewById(R.id.root1);
            expandlayout = findViewById(R.id.expandlayout);
            holderlayout = findViewById(R.id.holderlayout);
            lay1 = findViewById(R.id.blurbtn);
            lay2 = findViewById(R.id.selectshapebtn);
            lay3 = findViewById(R.id.adjustlayout);
            shapes = findViewById(R.id.shapes);
            adjust = findViewById(R.id.adjust);
            blurimage.setColorFilter(Color.WHITE);
            donelayout = findViewById(R.id.donelayout);
            toplayout = findViewById(R.id.top_layer);
            donebutton = findViewById(R.id.donebutton);
            shapeblurscrollview = findViewById(R.id.shapeblurscrollview);
            img1 = findViewById(R.id.s1);
            img2 = findViewById(R.id.s2);
            img3 = findViewById(R.id.s3);
            img4 = findViewById(R.id.s4);
            img5 = findViewById(R.id.s5);
            img6 = findViewById(R.id.s6);
            img7 = findViewById(R.id.s7);
            img8 = findViewById(R.id.s8);
            img9 = findViewById(R.id.s9);
            img10 = findViewById(R.id.s10);
            img11 = findViewById(R.id.s11);
            img12 = findViewById(R.id.s12);
            img13 = findViewById(R.id.s13);
            img14 = findViewById(R.id.s14);
            img15 = findViewById(R.id.s15);
            img16 = findViewById(R.id.s16);
            img17 = findViewById(R.id.s17);
            img18 = findViewById(R.id.s18);
            img19 = findViewById(R.id.s19);
            img20 = findViewById(R.id.s20);
            img21 = findViewById(R.id.s21);
            img22 = findViewById(R.id.s22);
            img23 = findViewById(R.id.s23);
            img24 = findViewById(R.id.s24);
            img25 = findViewById(R.id.s25);
            img26 = findViewById(R.id.s26);
            img27 = findViewById(R.id.s27);
            img28 = findViewById(R.id.s28);
            img29 = findViewById(R.id.s29);
            img30 = findViewById(R.id.s30);
            img31 = findViewById(R.id.s31);
            img32 = findViewById(R.id.s32);


            blurLabel = findViewById(R.id.sn1);
            shapesLabel = findViewById(R.id.sn2);
            adjustLabel = findViewById(R.id.sn3);
            blurLabel.setTextColor(Color.WHITE);
            shapesLabel.setTextColor(Color.WHITE);
            adjustLabel.setTextColor(Color.WHITE);


        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

        // The caller must supply the image Uri string under the extra key "image_Uri".
        selectedImage = Uri.parse(getIntent().getStringExtra("image_Uri"));
        if (selectedImage != null) {

                // If the Uri cannot be opened, is stays null. BitmapFactory.decodeStream returns
                // null for a null stream, so the code reaches the Invalid Image check below
                // instead of throwing.
                InputStream is = null;
                try {
                    is = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                original_bitmap = BitmapFactory.decodeStream(is);
                // The stream is closed as soon as decoding ends, since the bitmap no longer
                // depends on it; a failure to close is only logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            // 120dp converted to pixels. For example, at density 3.0 this is 360 px, so a 1920 px
            // tall screen leaves 1560 px as the height passed to the resize.
            int stdHeight = (int) (120 * density);
            height -= stdHeight;
            // finish() does not end this method, so the return is what stops the code below from
            // using a null bitmap and attaching listeners.
            if (original_bitmap == null) {
                Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The resized bitmap replaces the decoded one. Every later blur, the container size
            // and the saved capture all derive from it.
            original_bitmap = FileUtil.resizeImageToNewSize(original_bitmap, width, height);


            // The screen starts with the shapes tab highlighted: lay2 gets a white background and
            // the shapes icon and label are tinted #3a3a3a. This is the same styling
            // ShapesPanelClickListener applies.
            lay2.setBackgroundColor(Color.WHITE);
            shapes.setColorFilter(Color.parseColor("#3a3a3a"));
            shapesLabel.setTextColor(Color.parseColor("#3a3a3a"));
            adjust.setColorFilter(Color.WHITE);
            img1.setImageResource(R.drawable.sic25);
            // The first blur uses a fixed radius of 60, independent of the seek bar's position;
            // blur() later uses the seek bar progress instead.
            blur_bitmap = NativeStackBlur.process(original_bitmap, 60);
            // One TutorialView serves the whole lifetime of the activity. Each change of
            // arrangement or shape re-initialises it with a bitmap and adds it back to layout.
            tutorialView = new TutorialView(this);
            tutorialView.init(blur_bitmap);
            System.out.println("canvas width and height " + original_bitmap.getWidth() + " " + original_bitmap.getHeight());
            // This initial setup matches isblurimage = true: the original goes underneath and the
            // blurred bitmap is given to tutorialView.
            imageView.setImageBitmap(original_bitmap);
            layout.addView(tutorialView);

            Log.e("tvWidth", ""+original_bitmap.getWidth());
            Log.e("tvHeight", ""+original_bitmap.getHeight());

            // root1 is given exactly the resized bitmap's width and height and centered.
            // getScreenShot captures this same view, so the saved image covers this box.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (original_bitmap.getWidth(), original_bitmap.getHeight());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.setLayoutParams(params);

                // The tab handlers come in pairs. lay2 and shapes both highlight the shapes tab,
                // and lay3 and adjust both highlight the adjust tab; within a pair they differ
                // only in which panels they show.
                blurimage.setOnClickListener(new BlurToggleClickListener());

                lay2.setOnClickListener(new ShapesPanelClickListener());

                shapes.setOnClickListener(new HolderPanelClickListener());

                lay3.setOnClickListener(new AdjustPanelClickListener());

                adjust.setOnClickListener(new AdjustButtonClickListener());

                // The seek bar triggers a re-blur only when the finger is lifted; see
                // BlurSeekBarListener.
                seekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());

                // The switch sets the color strip's visibility and the static borderVisible to
                // match, then broadcasts the new value with action "custom-message" and boolean
                // extra "pos".
                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            borderVisible = true;
                            scroll.setVisibility(View.VISIBLE);
                        } else {
                            borderVisible = false;
                            // INVISIBLE rather than GONE keeps the strip's space in the layout, so
                            // the views around it do not shift when the border is turned off.
                            scroll.setVisibility(View.INVISIBLE);
                        }

                        Intent intent = new Intent("custom-message");
                        intent.putExtra("pos", borderVisible);
                        // LocalBroadcastManager delivers only to receivers registered inside this
                        // app's process.
                        LocalBroadcastManager.getInstance(ShapeBlur.this).sendBroadcast(intent);

                    }
                });

                donelayout.setOnClickListener(new DoneLayoutClickListener());

                donebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "5" becomes a 5000 ms wait in doInBackground before saveImage runs;
                        // the progress dialog stays up during the wait.
                        new AsyncTaskRunnerSavetoEffect().execute(String.valueOf(5));

                        // Restyles the bar so that Done is highlighted and both tabs return to the
                        // plain white styling.
                        donelayout.setBackgroundColor(Color.WHITE);
                        lay2.setBackgroundColor(Color.TRANSPARENT);//transparent color = 0
                        lay3.setBackgroundColor(Color.TRANSPARENT);
                        shapes.setColorFilter(Color.WHITE);
                        adjust.setColorFilter(Color.WHITE);
                        shapesLabel.setTextColor(Color.WHITE);
                        adjustLabel.setTextColor(Color.WHITE);
                        donebutton.setColorFilter(Color.parseColor("#3a3a3a"));

                        // The three panels are hidden only if at least one of scroll, expandlayout
                        // or holderlayout is already invisible. For example, after the adjust tab
                        // (holderlayout invisible) all three are hidden; if all three are visible,
                        // none changes.
                        if(scroll.getVisibility()==View.INVISIBLE || expandlayout.getVisibility()==View.INVISIBLE || holderlayout.getVisibility()==View.INVISIBLE){
                            scroll.setVisibility(View.INVISIBLE);
                            expandlayout.setVisibility(View.INVISIBLE);
                            holderlayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        }

    }

    /**
     * Save task with three steps. onPreExecute shows a progress dialog on the main thread.
     * doInBackground sleeps params[0] seconds on a worker thread and then posts saveImage to the
     * main thread. onPostExecute dismisses the dialog. saveImage is posted rather than called
     * directly because it works with views and starts an activity.
     */
    private class AsyncTaskRunnerSavetoEffect extends AsyncTask<String, String, String> {

        /**
         * Status text returned from doInBackground; onPostExecute receives it but does not read
         * it.
         */
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()

            try {
                // params[0] is in seconds, so "5" gives 5 * 1000 = 5000 ms. A non-numeric value
                // throws NumberFormatException, which the generic catch below handles: there is no
                // sleep and resp gets the exception message.
                int time = Integer.parseInt(params[0])*1000;

                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the sleep early, and its message becomes the result.
                resp = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }

            // This call sits after both catch blocks, so the save is posted whatever the outcome
            // of the sleep, including an interrupt or a bad argument.
            runOnUiThread(new SaveImageRunnable());

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // onPostExecute always follows onPreExecute, so the dialog created there is set by the
            // time it is dismissed, whether or not the save succeeded.
            progressDialog.dismiss();

        }


        @Override
        protected void onPreExecute() {
            // ProgressDialog.show creates and displays the dialog in one call, before
            // doInBackground starts.
            progressDialog  = ProgressDialog.show(ShapeBlur.this,
                    "Please wait",
                    "Image is getting processed");
        }


        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Wraps saveImage so runOnUiThread can run it.
         */
        class SaveImageRunnable implements Runnable{
          @Override
          public void run() {
                saveImage();
          }
        }

    }

    /**
     * Blur task: doInBackground only posts blur() to the main thread, so the blur itself runs on
     * the main thread and the worker thread just hands it over.
     */
    private class AsyncBlur extends AsyncTask<Void, Void, Void> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            runOnUiThread(new BlurRunnable());

            return null;
        }

        class BlurRunnable implements Runnable{
            @Override
            public void run() {
                blur();
            }
        }

    }

    /**
     * Rebuilds the blurred layer and the overlay with the seek bar's current radius. Each call
     * starts again from the sharp original_bitmap, so blurs never stack: moving from 60 down to 20
     * gives a radius-20 blur of the original, not a radius-20 blur on top of the radius-60 one.
     */
    public void blur() {

        blur_bitmap = NativeStackBlur.process(original_bitmap, seekBar.getProgress());

        // removeAllViews detaches tutorialView, and anything else in layout, so the addView below
        // does not fail on a view that already has a parent.
        layout.removeAllViews();

        // Only two states occur because the flags are always set as a complementary pair. If both
        // were equal, neither branch would run and layout would be left empty.
        if (isblurimage && !isoriginalimage) {
            imageView.setImageBitmap(original_bitmap);
            tutorialView.init(blur_bitmap);
            layout.addView(tutorialView);
        } else if (isoriginalimage && !isblurimage) {

            // In the reversed arrangement the freshly blurred bitmap goes underneath and
            // tutorialView gets the sharp original.
            imageView.setImageBitmap(blur_bitmap);
            tutorialView.init(original_bitmap);
            layout.addView(tutorialView);

        }
    }

    /**
     * Resets all 32 shape buttons to no image, because resource id 0 clears the drawable. Callers
     * then put sic25 on the one that was clicked, so only one marker remains.
     */
    public void selectedshape() {
        img1.setImageResource(0);
        img2.setImageResource(0);
        img3.setImageResource(0);
        img4.setImageResource(0);
        img5.setImageResource(0);
        img6.setImageResource(0);
        img7.setImageResource(0);
        img8.setImageResource(0);
        img9.setImageResource(0);
        img10.setImageResource(0);
        img11.setImageResource(0);
        img12.setImageResource(0);
        img13.setImageResource(0);
        img14.setImageResource(0);
        img15.setImageResource(0);
        img16.setImageResource(0);
        img17.setImageResource(0);
        img18.setImageResource(0);
        img19.setImageResource(0);
        img20.setImageResource(0);
        img21.setImageResource(0);
        img22.setImageResource(0);
        img23.setImageResource(0);
        img24.setImageResource(0);
        img25.setImageResource(0);
        img26.setImageResource(0);
        img27.setImageResource(0);
        img28.setImageResource(0);
        img29.setImageResource(0);
        img30.setImageResource(0);
        img31.setImageResource(0);
        img32.setImageResource(0);

    }

    /**
     * Performs the same save and restyle as the done button listener in initV. The visibility
     * check differs: it looks at seekBar, scroll and shapeblurscrollview instead of the tab
     * panels.
     */
    class DoneLayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            new AsyncTaskRunnerSavetoEffect().execute(String.valueOf(5));

            donelayout.setBackgroundColor(Color.WHITE);
            lay2.setBackgroundColor(Color.TRANSPARENT);//transparent color = 0
            lay3.setBackgroundColor(Color.TRANSPARENT);
            shapes.setColorFilter(Color.WHITE);
            adjust.setColorFilter(Color.WHITE);
            shapesLabel.setTextColor(Color.WHITE);
            adjustLabel.setTextColor(Color.WHITE);
            donebutton.setColorFilter(Color.parseColor("#3a3a3a"));

            // If any one of the three is already invisible, all three are hidden; if all are
            // visible, they stay visible. For example, with the border switch off (scroll
            // invisible), the seek bar and the shape list are hidden too.
            if(seekBar.getVisibility()==View.INVISIBLE || scroll.getVisibility()==View.INVISIBLE || shapeblurscrollview.getVisibility()==View.INVISIBLE){
                seekBar.setVisibility(View.INVISIBLE);
                scroll.setVisibility(View.INVISIBLE);
                shapeblurscrollview.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Captures root1 and writes it through saveBitmap. Only when a Uri comes back does it open
     * EffectActivity, passing the Uri string under "imageToShare-uri" with request code 2. On
     * failure it shows the Image not saved toast and this screen stays in front.
     */
    public void saveImage() {

        FileUtil.deletefolder();
        Uri uri = null;
        try {
            // A failure while capturing or saving leaves uri null, and the screen stays open.
            uri = saveBitmap(getScreenShot());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent effectIntent = new Intent(ShapeBlur.this, EffectActivity.class);
        // savedImageUri equals uri here, because saveBitmap assigns it just before returning it.
        effectIntent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivityForResult(effectIntent, 2);

    }

    /**
     * Draws root1, meaning the sized box with the image layers and anything else inside it, into a
     * new bitmap of root1's size.
     */
    public Bitmap getScreenShot() {
        final View rootView = findViewById(R.id.root1);

        // Removing the background first keeps it out of the capture. The change is not undone, so
        // root1 stays without a background afterwards.
        rootView.setBackground(null);

        // Destroying the cache first means the capture cannot reuse a cache built before the
        // latest changes.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        // The copy of the drawing cache supplies only the width and height; the pixels that are
        // returned come from the draw call below. getDrawingCache can return null, for example for
        // a view with no size, and createBitmap then throws, which ends up in saveImage's catch.
        final Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        // The cache is turned off again once the copy exists, so the view does not keep
        // maintaining it.
        rootView.setDrawingCacheEnabled(false);

        // ARGB_8888 keeps an alpha channel, so areas without a background stay transparent in the
        // PNG.
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(returnedBitmap);

        // The view draws itself into the canvas, filling returnedBitmap with the current state of
        // the view.
        rootView.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Lint's DefaultLocale warning is suppressed for the String.format call below, which is given
     * no explicit Locale.
     */
    @SuppressLint("DefaultLocale")

    public Uri saveBitmap(Bitmap bmp) throws Throwable {

        // A recycled bitmap can no longer be compressed, so it is treated like a missing one.
        if (bmp != null && !bmp.isRecycled()) {
            Integer counter = 0;

            // Temp under the external storage root. The result of mkdirs is not checked; if the
            // folder is missing, the FileOutputStream constructor fails and the outer catch
            // handles it.
            storagePath = new File(Environment.getExternalStorageDirectory() + "/Temp");
            storagePath.mkdirs();

            // A random suffix from 0 to 999. For example, 42 gives Temp_42.png. If a file with
            // that name already exists, it is overwritten, because FileOutputStream truncates it.
            counter = new Random().nextInt(1000);

            File imageFile = new File(storagePath, String.format("%s_%d.png", "Temp", counter));

            FileOutputStream fout = null;

            // the file is registered with the media store only once writing it succeeded
            try {
                fout = new FileOutputStream(imageFile);
                try {
                    // compress can report failure by returning false rather than throwing, so
                    // false is turned into an IOException to reach the same null return. PNG is
                    // lossless, and the quality value of 100 is ignored for it.
                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                        throw new IOException("PNG not written: " + imageFile);
                    }
                    fout.close();
                } catch (Exception e) {
                    // A compress or write failure registers nothing and returns null.
                    e.printStackTrace();
                    return null;
                }
            }
            catch (Exception e){
                // Failing to open the file, for example when storage is not writable, also
                // returns null.
                e.printStackTrace();
                return null;
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());
            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return savedImageUri;
        }
        // When bmp is null or recycled nothing is written, and null is returned.
        return null;
    }

    /**
     * Switches between two arrangements. In the first, toggleblurbtn is false and shapecount is 0:
     * the original is underneath, the blurred bitmap goes to tutorialView, and the icon is blur_3.
     * The second swaps the bitmaps and uses blur_2. Each tap sets all four flags together so that
     * blur() and the shape cases agree. No re-blur happens, so blur_bitmap keeps the last radius
     * used.
     */
    class BlurToggleClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            if(toggleblurbtn){
                shapecount = 0;
                toggleblurbtn = false;
                blurimage.setImageResource(R.drawable.blur_3);
                blurimage.setColorFilter(Color.WHITE);
                isblurimage = true;
                isoriginalimage = false;
                imageView.setImageBitmap(original_bitmap);
                // The same detach-then-add step as in blur(), needed because tutorialView is
                // already a child of layout.
                layout.removeAllViews();
                tutorialView.init(blur_bitmap);
                layout.addView(tutorialView);
                Log.e("tvWidth", ""+original_bitmap.getWidth());
            }else if(!toggleblurbtn){
                shapecount = 1;
                toggleblurbtn = true;
                blurimage.setImageResource(R.drawable.blur_2);
                blurimage.setColorFilter(Color.WHITE);
                isblurimage = false;
                isoriginalimage = true;
                imageView.setImageBitmap(blur_bitmap);
                layout.removeAllViews();
                tutorialView.init(original_bitmap);
                layout.addView(tutorialView);
            }

        }
    }

    /**
     * Selects the shapes tab through its container. It highlights that tab, clears the adjust tab,
     * shows both holderlayout and expandlayout and hides the color strip. Both branches make
     * holderlayout visible, so it ends up visible whatever its state before.
     */
    class ShapesPanelClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            lay2.setBackgroundColor(Color.WHITE);
            shapes.setColorFilter(Color.parseColor("#3a3a3a"));
            shapesLabel.setTextColor(Color.parseColor("#3a3a3a"));
            adjustLabel.setTextColor(Color.WHITE);
            adjust.setColorFilter(Color.WHITE);
            lay3.setBackgroundColor(Color.TRANSPARENT);

            if( holderlayout.getVisibility() == View.INVISIBLE){
                holderlayout.setVisibility(View.VISIBLE);
            }
            else{
                holderlayout.setVisibility(View.VISIBLE);
            }
            expandlayout.setVisibility(View.VISIBLE);
            scroll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same highlighting as ShapesPanelClickListener, but hides expandlayout, so of the
     * two panels only holderlayout remains visible.
     */
    class HolderPanelClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            lay2.setBackgroundColor(Color.WHITE);
            shapes.setColorFilter(Color.parseColor("#3a3a3a"));
            shapesLabel.setTextColor(Color.parseColor("#3a3a3a"));
            adjustLabel.setTextColor(Color.WHITE);
            adjust.setColorFilter(Color.WHITE);
            lay3.setBackgroundColor(Color.TRANSPARENT);

            if( holderlayout.getVisibility() == View.INVISIBLE){
                holderlayout.setVisibility(View.VISIBLE);
            }
            else{
                holderlayout.setVisibility(View.VISIBLE);
            }
            expandlayout.setVisibility(View.INVISIBLE);
            scroll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selects the adjust tab. It shows expandlayout and the color strip and hides holderlayout;
     * scroll is made visible here regardless of the border switch.
     */
    class AdjustPanelClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            lay3.setBackgroundColor(Color.WHITE);
            adjust.setColorFilter(Color.parseColor("#3a3a3a"));
            adjustLabel.setTextColor(Color.parseColor("#3a3a3a"));
            shapesLabel.setTextColor(Color.WHITE);
            shapes.setColorFilter(Color.WHITE);
            lay2.setBackgroundColor(Color.TRANSPARENT);

            if( expandlayout.getVisibility() == View.INVISIBLE){
                expandlayout.setVisibility(View.VISIBLE);
            }
            else{
                expandlayout.setVisibility(View.VISIBLE);
            }
            holderlayout.setVisibility(View.INVISIBLE);
            scroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same behavior as AdjustPanelClickListener, attached to the adjust icon rather than its
     * container.
     */
    class AdjustButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            lay3.setBackgroundColor(Color.WHITE);
            adjust.setColorFilter(Color.parseColor("#3a3a3a"));
            adjustLabel.setTextColor(Color.parseColor("#3a3a3a"));
            shapesLabel.setTextColor(Color.WHITE);
            shapes.setColorFilter(Color.WHITE);
            lay2.setBackgroundColor(Color.TRANSPARENT);

            if( expandlayout.getVisibility() == View.INVISIBLE){
                expandlayout.setVisibility(View.VISIBLE);
            }
            else{
                expandlayout.setVisibility(View.VISIBLE);
            }
            holderlayout.setVisibility(View.INVISIBLE);
            scroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only onStopTrackingTouch acts, so one drag produces one blur rather than one blur per
     * progress step.
     */
    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // A new AsyncBlur is created on each release, because an AsyncTask instance can be
            // executed only once.
            new AsyncBlur().execute();

        }
    }

    /**
     * Maps each of the 15 color button ids to a fixed color and passes it to tutorialView as the
     * border color. An id not listed matches no case and changes nothing.
     */
    public void onClickcolor(View view) {

        switch (view.getId()) {

            case R.id.colors1:
                colorvalue = Color.parseColor("#FFFFFF");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors2:
                colorvalue = Color.parseColor("#4863A0");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors3:
                colorvalue = Color.parseColor("#000080");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors4:
                colorvalue = Color.parseColor("#38ACEC");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors5:
                colorvalue = Color.parseColor("#00FFFF");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors6:
                colorvalue = Color.parseColor("#46C7C7");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors7:
                colorvalue = Color.parseColor("#41A317");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors8:
                colorvalue = Color.parseColor("#52D017");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors9:
                colorvalue = Color.parseColor("#FFFF00");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors10:
                colorvalue = Color.parseColor("#CD7F32");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors11:
                colorvalue = Color.parseColor("#F52887");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors12:
                colorvalue = Color.parseColor("#C85A17");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors13:
                colorvalue = Color.parseColor("#FF0000");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors14:
                colorvalue = Color.parseColor("#DC381F");
                tutorialView.changebordercolor(colorvalue);
                break;

            case R.id.colors15:
                colorvalue = Color.parseColor("#000000");
                tutorialView.changebordercolor(colorvalue);
                break;
        }
    }

    /**
     * Handles the 32 shape buttons. Each case clears all markers, marks the clicked button with
     * sic25, stores its number in SelectedShapeBlur.shape_no and rebuilds the layers according to
     * shapecount. Changing the shape therefore keeps the current arrangement of original and
     * blurred bitmaps. An id not listed does nothing.
     */
    public void onClick(View view) {

            switch (view.getId()) {


            // Case s1 shows the pattern; the other cases repeat it with their own button and
            // number.
            case R.id.s1:

                selectedshape();
                img1.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 1;

                // shapecount 0 puts the original underneath and gives the blurred bitmap to
                // tutorialView; shapecount 1 reverses this. These are the same two states
                // BlurToggleClickListener sets. tutorialView is re-initialised even when the
                // arrangement has not changed.
                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                // Called after tutorialView is back in layout, once the switch to the new shape is
                // done.
                FileUtil.freeMemory();

                break;

            case R.id.s2:

                selectedshape();
                img2.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 2;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s3:

                selectedshape();
                img3.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 3;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s4:

                selectedshape();
                img4.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 4;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s5:

                selectedshape();
                img5.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 5;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s6:

                selectedshape();
                img6.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 6;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s7:

                selectedshape();
                img7.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 7;

                if(shapecount == 0){
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s8:

                selectedshape();
                img8.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 8;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s9:

                selectedshape();
                img9.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 9;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s10:

                selectedshape();
                img10.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 10;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s11:

                selectedshape();
                img11.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 11;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s12:

                selectedshape();
                img12.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 12;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s13:

                selectedshape();
                img13.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 13;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s14:

                selectedshape();
                img14.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 14;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s15:

                selectedshape();
                img15.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 15;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s16:

                selectedshape();
                img16.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 16;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s17:

                selectedshape();
                img17.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 17;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s18:

                selectedshape();
                img18.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 18;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s19:

                selectedshape();
                img19.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 19;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s20:

                selectedshape();
                img20.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 20;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;

            case R.id.s21:

                selectedshape();
                img21.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 21;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s22:

                selectedshape();
                img22.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 22;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s23:

                selectedshape();
                img23.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 23;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s24:

                selectedshape();
                img24.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 24;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s25:

                selectedshape();
                img25.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 25;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s26:

                selectedshape();
                img26.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 26;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s27:

                selectedshape();
                img27.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 27;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s28:

                selectedshape();
                img28.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 28;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s29:

                selectedshape();
                img29.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 29;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.s30:

                selectedshape();
                img30.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 30;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;

            case R.id.s31:

                selectedshape();
                img31.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.shape_no = 31;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;

            case R.id.s32:

                selectedshape();
                img32.setImageResource(R.drawable.sic25);
                // The last case; across s1 to s32, shape_no takes values 1 to 32, matching the
                // button number.
                SelectedShapeBlur.shape_no = 32;

                if(shapecount == 0){
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);
                    layout.addView(tutorialView);
                }else if(shapecount == 1){
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;

        }
    }

    /**
     * Runs every time the screen stops. FileUtil.deleteCache and FileUtil.deletefolder run
     * together with requests for finalization and garbage collection, all before super.onStop.
     */
    @Override
    protected void onStop() {
        // runFinalization and gc are only requests; the runtime decides whether and when to act on
        // them.
        System.runFinalization();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        FileUtil.deletefolder();
        super.onStop();
    }
}
