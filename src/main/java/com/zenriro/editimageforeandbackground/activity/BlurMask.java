/*
 * Shows a full-screen editor that loads the image named by the "image_Uri" intent extra, scales it
 * to the display less a 120 dp strip, and stacks a blurred copy and the original: one bitmap goes
 * into the bottom ImageView and the other is handed to a TutorialView placed over it. The blur
 * button, the seek bar and the 33 shape buttons all rebuild that stack, and the mode fields
 * isblurimage, isoriginalimage, toggleblurbtn and shapecount decide which bitmap sits at the
 * bottom. The chosen shape number is written to the static SelectedShapeBlur.custom_shape. Seek
 * bar releases re-blur through an AsyncTask that posts the work back to the main thread. The done
 * controls start a task that waits, then captures the sized container as a bitmap, writes it as a
 * PNG, registers it with MediaStore and opens EffectActivity with its file URI before finishing.
 */
package com.zenriro.editimageforeandbackground.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * Keeps all editing state in instance fields that its inner listeners and tasks reach through the
 * enclosing instance; the lint suppression covers the inner AsyncTask classes that hold that
 * reference.
 */
@SuppressLint("StaticFieldLeak")
public class BlurMask extends BaseActivity
{

    /**
     * True in the starting mode, where the original is in imageView and the blurred copy goes to
     * the overlay. The shown code always sets it together with isoriginalimage to the opposite
     * value, and blur() re-adds the overlay only when the two differ.
     */
    public boolean isblurimage= true;
    /**
     * True only in the second mode, where the blurred copy is at the bottom and the overlay
     * receives the original; always the opposite of isblurimage in the shown code.
     */
    public boolean isoriginalimage= false;

    /**
     * Display size in pixels, read in initV; height is then reduced by 120 dp and both serve as
     * the bounds for resizing the loaded image, and width also decides the extra scroll in
     * ShapeScrollRunnable.
     */
    int width, height;

    /**
     * Parsed from the "image_Uri" extra and read once in initV to open the input stream.
     */
    Uri selectedImage = null;
    /**
     * The loaded image after resizing to the screen bounds; every blur is computed from it, so
     * blur strengths never stack on one another.
     */
    Bitmap original_bitmap;
    /**
     * Blurred copy of original_bitmap, made with radius 60 at start and replaced on each seek bar
     * release; the toggle and shape handlers reuse whatever copy is current without recomputing
     * it.
     */
    Bitmap blur_bitmap;

    TextView watermark;

    /**
     * Overlay view created once in initV; each mode or blur change gives it a bitmap through init
     * and adds it back to layout.
     */
    TutorialView tutorialView;
    /**
     * Container R.id.root that holds only the overlay; it is emptied with removeAllViews before
     * the overlay is added back, since adding a view that still has a parent is not allowed.
     */
    RelativeLayout layout;
    /**
     * Bottom image of the stack: the original in the starting mode, the blurred copy in the other.
     */
    ImageView imageView;
    /**
     * Mode toggle button; it shows blur_3 in the starting mode and blur_2 in the other, always
     * with a white tint.
     */
    ImageButton blurimage;
    /**
     * Horizontal strip holding the shape buttons; ShapeScrollRunnable scrolls it a little after
     * start.
     */
    HorizontalScrollView shapeblurscrollview;
    /**
     * Container R.id.root1, sized to the resized bitmap in initV; getScreenShot captures this same
     * view.
     */
    RelativeLayout relativeLayout;

    /**
     * Its progress is used as the blur radius each time the thumb is released.
     */
    SeekBar seekBar;

    /**
     * 0 while the original is at the bottom, 1 while the blurred copy is; set alongside
     * toggleblurbtn and read by each shape case to rebuild the stack in the current mode.
     */
    int shapecount=0;

    /**
     * Both donelayout and donebutton start the save; after a tap the area turns white and the
     * button gets the #3a3a3a tint.
     */
    RelativeLayout toplayout,donelayout;
    ImageButton donebutton;

    /**
     * Shape buttons R.id.shape1 to shape33; the one currently chosen shows the sic25 image and the
     * others have none, as set by selectedshape and customshape.
     */
    ImageButton img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,img11,img12,img13,img14,img15,img16,img17,img18
            ,img19,img20,img21,img22,img23,img24,img25,img26,img27,img28,img29,img30,img31,img32,img33;


    /**
     * false in the starting mode and true in the other; BlurToggleClickListener reads it to choose
     * its branch and then flips it.
     */
    boolean toggleblurbtn= false;


    /**
     * Temp folder under external storage, set again on each save.
     */
    File storagePath;
    /**
     * File URI of the last PNG written by saveBitmap; saveImage reads it right after a successful
     * save to build the EffectActivity intent.
     */
    Uri savedImageUri;

    /**
     * Loaded in onCreate and shown from onDestroy.
     */
    InterstitialAd interstitialAd;

    /**
     * Sets up the window and ads, then builds the editor through initV.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the title and
        // full-screen flags are set ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur_mask);
        // Keyed by this class's simple name and the ad unit string resource; the same name is
        // passed again when showing it in onDestroy.
        interstitialAd = loadInterstitialAd(BlurMask.class.getSimpleName(),getResources().getString(R.string.interstitial_blur_mask));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        loadAd(mAdView);
        // initV runs last because it looks views up by id in the layout inflated above.
        initV();
    }

    /**
     * Shows the interstitial once the activity is torn down, which includes the teardown after the
     * finish() at the end of saveImage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the ad loaded in onCreate to BaseActivity's showInterstitial after
        // super.onDestroy has run.
        showInterstitial(interstitialAd,BlurMask.class.getSimpleName());
    }

    /**
     * Looks up views, loads and scales the image, builds the first blurred copy, stacks the two
     * and wires the listeners; if the image cannot be decoded it shows a toast and finishes before
     * any listener is set.
     */
    void initV()
    {
        // SelectedShapeBlur fields are static and outlive this activity, so they are reset on each
        // start; shape 1 here matches img1 being marked with sic25 at the end of this method.
        SelectedShapeBlur.selectedactivity=false;

        //Custom shape setting.
        SelectedShapeBlur.custom_shape= 1;

        layout= (RelativeLayout)findViewById(R.id.root);
        imageView=(ImageView)findViewById(R.id.bottomImg);

        blurimage=(ImageButton)findViewById(R.id.blurimage);
        seekBar=(SeekBar)findViewById(R.id.seekbar);

        watermark=(TextView)findViewById(R.id.water1);
        // Kept hidden; nothing in this class makes it visible again.
        watermark.setVisibility(View.INVISIBLE);

        // Full display size in pixels, read before the 120 dp strip is taken off the height.
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        width= displayMetrics.widthPixels;
        height= displayMetrics.heightPixels;

        relativeLayout=(RelativeLayout)findViewById(R.id.root1);
        donelayout=(RelativeLayout)findViewById(R.id.donelayout);
        toplayout=(RelativeLayout)findViewById(R.id.top_layer);
        donebutton=(ImageButton)findViewById(R.id.donebutton);

        shapeblurscrollview=(HorizontalScrollView)findViewById(R.id.shapeblurscrollview);
        // Queued on the scroll view's handler 100 ms later, so the scroll runs after this method
        // has returned and the strip has been set up.
        shapeblurscrollview.postDelayed(new ShapeScrollRunnable(), 100);

        img1=(ImageButton)findViewById(R.id.shape1);
        img2=(ImageButton)findViewById(R.id.shape2);
        img3=(ImageButton)findViewById(R.id.shape3);
        img4=(ImageButton)findViewById(R.id.shape4);
        img5=(ImageButton)findViewById(R.id.shape5);
        img6=(ImageButton)findViewById(R.id.shape6);
        img7=(ImageButton)findViewById(R.id.shape7);
        img8=(ImageButton)findViewById(R.id.shape8);
        img9=(ImageButton)findViewById(R.id.shape9);
        img10=(ImageButton)findViewById(R.id.shape10);
        img11=(ImageButton)findViewById(R.id.shape11);
        img12=(ImageButton)findViewById(R.id.shape12);
        img13=(ImageButton)findViewById(R.id.shape13);
        img14=(ImageButton)findViewById(R.id.shape14);
        img15=(ImageButton)findViewById(R.id.shape15);
        img16=(ImageButton)findViewById(R.id.shape16);
        img17=(ImageButton)findViewById(R.id.shape17);
        img18=(ImageButton)findViewById(R.id.shape18);
        img19=(ImageButton)findViewById(R.id.shape19);
        img20=(ImageButton)findViewById(R.id.shape20);
        img21=(ImageButton)findViewById(R.id.shape21);
        img22=(ImageButton)findViewById(R.id.shape22);
        img23=(ImageButton)findViewById(R.id.shape23);
        img24=(ImageButton)findViewById(R.id.shape24);
        img25=(ImageButton)findViewById(R.id.shape25);
        img26=(ImageButton)findViewById(R.id.shape26);
        img27=(ImageButton)findViewById(R.id.shape27);
        img28=(ImageButton)findViewById(R.id.shape28);
        img29=(ImageButton)findViewById(R.id.shape29);
        img30=(ImageButton)findViewById(R.id.shape30);
        img31=(ImageButton)findViewById(R.id.shape31);
        img32=(ImageButton)findViewById(R.id.shape32);
        img33=(ImageButton)findViewById(R.id.shape33);


        // The caller must supply the "image_Uri" extra as a string; Uri.parse turns it into the
        // URI opened below.
        selectedImage=Uri.parse(getIntent().getStringExtra("image_Uri"));

        if(selectedImage==null)
        {

        }else {

            // in stays null when openInputStream throws FileNotFoundException; the exception is
            // only printed and decoding still goes ahead.
            InputStream in = null;
            try {

                in = getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the stream could not be opened, in is still null and decodeStream returns null;
            // the screen then says so and closes before the resize.
            original_bitmap = BitmapFactory.decodeStream(in);
            // Closed right after decoding, since decodeStream has already read what it needs; a
            // failing close is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Resources r = getResources();
            // 120 dp is turned into pixels by the display density and taken off the usable height;
            // for example at density 2.0 this is 240 px, so a 1920 px high screen leaves 1680 px
            // for the image.
            float dp = 120;
            float px = dp * r.getDisplayMetrics().density;
            height-=(int)(px);
            // The return keeps the rest of initV, which uses original_bitmap at once, from running
            // after finish() has been requested.
            if(original_bitmap==null)
            {
                Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The resized result replaces original_bitmap, so every later blur, the view sizes and
            // the saved picture all use the width and reduced height bounds given here.
            original_bitmap=FileUtil.resizeImageToNewSize(original_bitmap,width,height);

            // First blurred copy uses radius 60 before the seek bar is touched; later blurs take
            // the seek bar progress instead.
            blur_bitmap = NativeStackBlur.process(original_bitmap, 60);

            // The overlay starts in the first mode: it receives the blurred copy while imageView
            // below shows the original.
            tutorialView= new TutorialView(BlurMask.this);
            tutorialView.init(blur_bitmap);

            System.out.println("canvas width and height "+original_bitmap.getWidth()+" "
                    +original_bitmap.getHeight());

            // The original is the bottom image in the starting mode, matching isblurimage true and
            // shapecount 0.
            imageView.setImageBitmap(original_bitmap);

            // Added once here; every later rebuild removes it first.
            layout.addView(tutorialView);

                // root1 gets exactly the resized bitmap's width and height and is centred, so the
                // area that getScreenShot captures has the same size as the image.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(original_bitmap.getWidth(),
                        original_bitmap.getHeight());

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            relativeLayout.setLayoutParams(params);


            // Listeners are attached only after both bitmaps and the overlay exist, because each
            // handler uses them straight away.
            blurimage.setOnClickListener(new BlurToggleClickListener());

            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

            donelayout.setOnClickListener(new DoneLayoutClickListener());
            donebutton.setOnClickListener(new DoneButtonClickListener());


            // White tint on the toggle button; every later icon change sets the same tint again.
            blurimage.setColorFilter(Color.WHITE);
            // Marks shape 1 as chosen, matching custom_shape = 1 set at the top of this method.
            img1.setImageResource(R.drawable.sic25);

        }
    }

    /**
     * Rebuilds the blurred copy from original_bitmap with the seek bar's current progress as
     * radius, then re-stacks the two bitmaps for the current mode. Called on the main thread
     * through AsyncBlur, since it replaces views. Example: with progress 25 in the starting mode,
     * imageView shows the original and the overlay gets a radius-25 blur.
     */
    public void blur()
    {

        // Always blurs from the unblurred original, so moving the slider down to a smaller value
        // gives a lighter blur rather than adding to the old one.
        blur_bitmap = NativeStackBlur.process(original_bitmap, seekBar.getProgress());

        // The overlay is removed before either branch adds it back; the shown code only sets the
        // two flags to opposite values, so one branch always runs.
        layout.removeAllViews();

        // First mode: the original stays at the bottom and the overlay is given the new blurred
        // copy.
        if (isblurimage == true && isoriginalimage == false) {

            imageView.setImageBitmap(original_bitmap);
            tutorialView.init(blur_bitmap);

            layout.addView(tutorialView);

        } else if (isoriginalimage == true && isblurimage == false) {

            // Second mode swaps the roles: the new blurred copy goes to the bottom and the overlay
            // receives the original.
            imageView.setImageBitmap(blur_bitmap);
            tutorialView.init(original_bitmap);

            layout.addView(tutorialView);
        }
    }

    /**
     * Captures root1, writes it out and hands the file URI to EffectActivity; if the write fails
     * it only shows a toast and stays on this screen. It runs on the main thread, queued from
     * AsyncTaskRunnerSavetoEffect.
     */
    public void saveImage()
    {
        // FileUtil.deletefolder runs before the new PNG is written, so whatever it removes cannot
        // include the file saved below.
        FileUtil.deletefolder();
        // saveBitmap sets savedImageUri only on success and returns null otherwise, so returning
        // here keeps the intent from being built from an old or null URI.
        if (saveBitmap(getScreenShot()) == null)
        {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(BlurMask.this,
                EffectActivity.class);
        // saveBitmap set savedImageUri to the file it has just written.
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(intent);
        // finish() after startActivity closes this screen, so going back from EffectActivity does
        // not return here; it also leads to onDestroy, which shows the interstitial.
        finish();
    }

    /**
     * Only the release of the thumb triggers work; progress changes during a drag are ignored, so
     * each drag computes one blur. Example: dragging from 10 to 40 runs a single blur with radius
     * 40.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
    {


        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // A new AsyncBlur is made each time because an AsyncTask instance can be executed only
            // once.
            new AsyncBlur().execute();
        }
    }

    /**
     * Flips between the two modes and rebuilds the stack at once with the existing blurred copy,
     * without recomputing it.
     */
    class BlurToggleClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {

            // true means the second mode is active, so this branch returns to the first:
            // shapecount 0, isblurimage true, original at the bottom and blurred copy on the
            // overlay.
            if(toggleblurbtn == true)
            {
                shapecount=0;
                toggleblurbtn= false;
                blurimage.setImageResource(R.drawable.blur_3);
                blurimage.setColorFilter(Color.WHITE);
                isblurimage = true;
                isoriginalimage = false;
                imageView.setImageBitmap(original_bitmap);
                layout.removeAllViews();
                tutorialView.init(blur_bitmap);
                layout.addView(tutorialView);
            }
            else if(toggleblurbtn == false)
            {
                // Entering the second mode: all four mode fields change together so that blur()
                // and customshape later pick the same arrangement.
                shapecount=1;
                toggleblurbtn= true;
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
     * Its only step posts BlurRunnable to the main thread and returns, so the background thread
     * does no image work; blur() and the blur computation both run on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncBlur extends AsyncTask<Void,Void,Void>
    {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids)
        {
            // runOnUiThread called from the background thread only queues the runnable;
            // doInBackground returns without waiting for it.
            runOnUiThread(new BlurRunnable());
            return null;
        }

        /**
         * Calls blur() on the main thread, where views may be removed and added.
         */
        class BlurRunnable implements Runnable
        {

            @Override
            public void run()
            {
                blur();
            }
        }
    }


    /**
     * Shows a progress dialog, waits the number of seconds given as its first argument, then
     * queues saveImage on the main thread; the dialog is dismissed in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunnerSavetoEffect extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {
                // The argument "5" gives 5 × 1000 = 5000 ms; a non-numeric argument throws
                // NumberFormatException, which the second catch takes, and the save is still
                // queued.
                int time = Integer.parseInt(params[0])*1000;
                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resp = e.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }

            // Queued to the main thread before doInBackground returns and so before the result is
            // delivered, so saveImage runs ahead of onPostExecute and the dialog is still up while
            // the file is written.
            runOnUiThread(new SaveImageRunnable());
            return resp;
        }

        /**
         * Runs saveImage on the main thread, where it captures and draws views.
         */
        class SaveImageRunnable implements Runnable {

            @Override
            public void run() {

                saveImage();
            }
        }

        /**
         * Dismisses the dialog opened in onPreExecute; the result string is not read.
         */
        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();

        }


        /**
         * Runs on the main thread before doInBackground starts, so progressDialog is set before
         * onPostExecute uses it.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(BlurMask.this, "Please wait", "Image is getting processed");
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

    }

    /**
     * Starts the save with a 5 second wait and restyles the done area; each tap starts its own
     * task and so its own save.
     */
    class DoneLayoutClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            new AsyncTaskRunnerSavetoEffect().execute(String.valueOf(5));
            donelayout.setBackgroundColor(Color.WHITE);
            donebutton.setColorFilter(Color.parseColor("#3a3a3a"));
        }
    }

    /**
     * Does the same as DoneLayoutClickListener, so a tap on the button or on the area around it
     * starts the same delayed save.
     */
    class DoneButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {

            new AsyncTaskRunnerSavetoEffect().execute(String.valueOf(5));
            donelayout.setBackgroundColor(Color.WHITE);
            donebutton.setColorFilter(Color.parseColor("#3a3a3a"));
        }
    }


    /**
     * Handles a tap on a shape button by the clicked view's id. Each case clears every shape
     * marker, marks the tapped button, stores its number in SelectedShapeBlur.custom_shape and
     * rebuilds the stack for the current mode with the existing blurred copy. Example: tapping
     * shape12 while shapecount is 1 sets custom_shape to 12, puts blur_bitmap at the bottom and
     * gives the overlay original_bitmap.
     */
    public void customshape(View view)
    {
        // Ids not listed fall to default and change nothing.
        switch (view.getId())
        {
            case R.id.shape1:

                // selectedshape must come first: it clears all 33 images, and the next line then
                // marks only the tapped button.
                selectedshape();
                img1.setImageResource(R.drawable.sic25);
                // Shape numbers run from 1 to 33 and match the button's place in the list.
                SelectedShapeBlur.custom_shape= 1;

                // shapecount 0 keeps the original at the bottom and hands the overlay the blurred
                // copy; the else branch for 1 swaps them. Both branches remove the overlay before
                // adding it back.
                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));

                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape2:

                selectedshape();
                img2.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 2;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);

                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;



            case  R.id.shape3:

                selectedshape();
                img3.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 3;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;



            case  R.id.shape4:

                selectedshape();
                img4.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 4;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape5:

                selectedshape();
                img5.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 5;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape6:

                selectedshape();
                img6.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 6;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape7:

                selectedshape();
                img7.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 7;

                if(shapecount== 0)
                {
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape8:

                selectedshape();
                img8.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 8;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape9:

                selectedshape();
                img9.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 9;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape10:

                selectedshape();
                img10.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 10;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case  R.id.shape11:

                selectedshape();
                img11.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 11;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape12:

                selectedshape();
                img12.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 12;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape13:

                selectedshape();
                img13.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 13;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;

            case R.id.shape14:

                selectedshape();
                img14.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 14;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape15:

                selectedshape();
                img15.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 15;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape16:

                selectedshape();
                img16.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 16;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape17:

                selectedshape();
                img17.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 17;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape18:

                selectedshape();
                img18.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 18;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape19:

                selectedshape();
                img19.setImageResource(R.drawable.sic25);
                // Besides the marker, img19 gets the #6DE2D4 colour filter; selectedshape clears
                // only images, so this tint stays on img19 after another shape is chosen.
                img19.setColorFilter(Color.parseColor("#6DE2D4"));
                SelectedShapeBlur.custom_shape= 19;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;



            case R.id.shape20:

                selectedshape();
                img20.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 20;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;



            case R.id.shape21:

                selectedshape();
                img21.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 21;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;



            case R.id.shape22:

                selectedshape();
                img22.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 22;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }


                FileUtil.freeMemory();

                break;



            case R.id.shape23:

                selectedshape();
                img23.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 23;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }


                FileUtil.freeMemory();

                break;



            case R.id.shape24:

                selectedshape();
                img24.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 24;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }


                FileUtil.freeMemory();

                break;


            case R.id.shape25:

                selectedshape();
                img25.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 25;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }


                FileUtil.freeMemory();

                break;


            case R.id.shape26:

                selectedshape();
                img26.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 26;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape27:

                selectedshape();
                img27.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 27;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape28:

                selectedshape();
                img28.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 28;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape29:

                selectedshape();
                img29.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 29;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape30:

                selectedshape();
                img30.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 30;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape31:

                selectedshape();
                img31.setImageResource(R.drawable.sic25);
                img19.setColorFilter(Color.parseColor("#6DE2D4"));
                SelectedShapeBlur.custom_shape= 31;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                FileUtil.freeMemory();

                break;


            case R.id.shape32:

                selectedshape();
                img32.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 32;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;


            case R.id.shape33:

                selectedshape();
                img33.setImageResource(R.drawable.sic25);
                SelectedShapeBlur.custom_shape= 33;

                if(shapecount== 0)
                {
                    blurimage.setImageResource(R.drawable.blur_3);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    layout.removeAllViews();
                    imageView.setImageBitmap(original_bitmap);
                    tutorialView.init(blur_bitmap);

                    layout.addView(tutorialView);
                }
                else if(shapecount== 1)
                {
                    blurimage.setImageResource(R.drawable.blur_2);
                    blurimage.setColorFilter(Color.parseColor("#ffffff"));
                    imageView.setImageBitmap(blur_bitmap);
                    layout.removeAllViews();
                    tutorialView.init(original_bitmap);
                    layout.addView(tutorialView);
                }

                break;


            // Views with other ids leave the shape, the mode and the stack as they were.
            default:
                break;
        }
    }

    /**
     * Each time the screen stops, finalization and garbage collection are requested around
     * FileUtil.deleteCache, and FileUtil.deletefolder runs before super.onStop. This also happens
     * after saveImage has started EffectActivity and finished.
     */
    @Override
    protected void onStop()
    {
        // runFinalization and gc only request the work; the runtime decides when and whether it
        // happens.
        System.runFinalization();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        FileUtil.deletefolder();
        super.onStop();
    }

    /**
     * Clears the marker from all 33 shape buttons; callers then set sic25 on the one button
     * chosen.
     */
    public void selectedshape()
    {
        // Resource id 0 leaves the button with no image; its colour filter is not touched.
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
        img33.setImageResource(0);
    }

    /**
     * Writes the bitmap as a PNG to a randomly numbered file in the Temp folder under external
     * storage, registers it with MediaStore, stores its file URI in savedImageUri and returns it;
     * on any failure it returns null, which saveImage checks.
     */
    @SuppressLint("DefaultLocale")
    public Uri saveBitmap(Bitmap bitmap)
    {

        if (bitmap != null && !bitmap.isRecycled())
        {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the
            // FileOutputStream fails and the catch returns null.
            storagePath = new File(Environment.getExternalStorageDirectory() + "/Temp");
            storagePath.mkdirs();
            // nextInt(1000) yields 0 to 999, so names run from Temp_0.png to Temp_999.png; for
            // example 42 gives Temp_42.png. A repeated number gives the same name, and
            // FileOutputStream then truncates the existing file.
            int i = new Random().nextInt(1000);
            File myImage = new File(storagePath, String.format("%s_%d.png", "Temp", i));

            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(myImage);
                // The quality 100 is ignored for PNG, which is lossless; a false return from
                // compress is turned into an IOException so it takes the same null path as other
                // write errors.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                {
                    throw new IOException("PNG not written: " + myImage);
                }
                out.close();
            }
            catch (Exception e)
            {
                // opening, compressing or writing failed: nothing is registered
                e.printStackTrace();
                return null;
            }
            catch (Throwable e)
            {
                // An Error such as OutOfMemoryError thrown while compressing lands here, and
                // nothing is registered either.
                if (out == null)
                {
                    e.printStackTrace();
                }
                e.printStackTrace();
                return null;
            }

            // Three values for the MediaStore row: a fixed title, the PNG type and the absolute
            // path in the DATA column.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, myImage.getAbsolutePath());

            // savedImageUri is a file URI of the written file, not the content URI returned by
            // insert, whose result is discarded.
            savedImageUri = Uri.fromFile(myImage.getAbsoluteFile());

            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            return savedImageUri;
        }
        // When the bitmap is null or recycled, nothing is written and null is returned.
        return null;
    }

    /**
     * Renders root1 into a new ARGB_8888 bitmap of the view's size; the drawing-cache copy is only
     * used to read the width and height, and the pixels come from view.draw onto the new canvas.
     */
    public Bitmap getScreenShot()
    {
        View view = findViewById(R.id.root1);

        // The background is removed first, so it is left out of the drawn bitmap; the view keeps
        // no background afterwards.
        view.setBackground(null);
        // Dropping the old cache makes getDrawingCache build a fresh one from the view's current
        // content.
        view.destroyDrawingCache();

        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap screenView = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenView);
        // Paints the view's current content onto the canvas, which writes into screenView.
        view.draw(canvas);

        return screenView;
    }

    /**
     * Nudges the shape strip horizontally by 30 px once after start; displays 1000 px wide or more
     * get a second 30 px request.
     */
    class ShapeScrollRunnable implements Runnable
    {

        @Override
        public void run()
        {
            shapeblurscrollview.smoothScrollBy(30,0);

            // for bigger screen
            if(width >=1000) {
                // Example: on a 1080 px wide display both requests are made, on a 720 px wide one
                // only the first.
                shapeblurscrollview.smoothScrollBy(30, 0);
            }
        }
    }

}
