/*
 * Focus editing screen: it decodes the image named by the image_Uri extra, scales it to the
 * screen, and shows the sharp image in an ImageView with a blurred copy passed to a TutorialView1
 * added over it. Releasing the seek bar runs blur again with the bar's value as the radius. The
 * done button waits five seconds in a background task, then on the UI thread captures the image
 * area, writes it as a PNG under a Temp folder on external storage, adds it to MediaStore, opens
 * EffectActivity with the file URI and finishes. onStop and onDestroy both clear the cache and
 * call FileUtil.deletefolder, and initV sets static SelectedShapeBlur fields that other screens
 * share.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;
import com.zenriro.editimageforeandbackground.view.TutorialView1;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class FocusActivity extends BaseActivity {

    ImageButton donebutton, blurimage;
    ImageView imageView;
    Bitmap blur_bitmap, original_bitmap;
    int width, height;
    RelativeLayout layout, donelayout, relativeLayout;
    SeekBar seekBar;
    Uri selectedImage = null;
    InterstitialAd interstitialAd;

    /**
     * These two flags choose which bitmap goes in the ImageView and which in tutorialView inside
     * blur; the defaults put the sharp image below and the blurred one in the view. With both
     * equal, blur removes the view and adds nothing back.
     */
    public boolean isblurimage = true, isoriginalimage = false;

    TutorialView1 tutorialView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_focus);

        interstitialAd = loadInterstitialAd(FocusActivity.class.getSimpleName(), getResources().getString(R.string.interstitial_focus));
        loadAd((AdView) findViewById(R.id.adView));
        initV();
    }


    void initV() {
        // Static fields, so these values stay set for any screen that reads SelectedShapeBlur
        // after this one.
        SelectedShapeBlur.selectedactivity = true;
        SelectedShapeBlur.focus_shape = 1;

        layout = (RelativeLayout) findViewById(R.id.root);
        imageView = (ImageView) findViewById(R.id.bImg);
        blurimage = (ImageButton) findViewById(R.id.blurimage);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        donebutton = (ImageButton) findViewById(R.id.donebutton1);
        donelayout = (RelativeLayout) findViewById(R.id.donelayout1);
        relativeLayout = (RelativeLayout) findViewById(R.id.root1);

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        selectedImage = Uri.parse(getIntent().getStringExtra("image_Uri"));

        if (selectedImage != null) {
            InputStream imageStream = null;
            try {
                // When the file is missing the stream stays null, decodeStream returns null, and
                // the check below shows a toast and closes the screen.
                imageStream = getContentResolver().openInputStream(
                        selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            original_bitmap = BitmapFactory.decodeStream(imageStream);
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Leaves 120 dp for the bars; at density 3 that is 360 px, so a 1920 px tall screen
            // bounds the image at 1560 px.
            height -= (int) (120 * getResources().getDisplayMetrics().density);
            if (original_bitmap == null) {
                Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            original_bitmap = FileUtil.resizeImageToNewSize(original_bitmap, width, height);
            // The first blur uses radius 60 whatever the seek bar shows; later blurs take the
            // bar's value.
            blur_bitmap = NativeStackBlur.process(original_bitmap, 60);

            tutorialView = new TutorialView1(this);
            tutorialView.init(blur_bitmap);

            System.out.println("canvas width and height " + original_bitmap.getWidth() + " " + original_bitmap.getHeight());
            imageView.setImageBitmap(original_bitmap);
            layout.addView(tutorialView);

            // root1 is sized to the scaled bitmap and centered, so getScreenShot captures only the
            // image area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(original_bitmap.getWidth(), original_bitmap.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            relativeLayout.setLayoutParams(layoutParams);


            seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener());
            donebutton.setOnClickListener(new DoneClickListener());
            donelayout.setOnClickListener(new DoneClickListener());
        }
    }

    public void blur() {
        // Blurs from original_bitmap each time, so moving the bar back and forth never blurs an
        // already blurred image.
        blur_bitmap = NativeStackBlur.process(original_bitmap, seekBar.getProgress());

        // Removing tutorialView from its parent first is needed, since adding a view that still
        // has a parent throws IllegalStateException.
        layout.removeAllViews();

        if (isblurimage && !isoriginalimage) {
            imageView.setImageBitmap(original_bitmap);
            tutorialView.init(blur_bitmap);
            layout.addView(tutorialView);
        } else if (isoriginalimage && !isblurimage) {

            imageView.setImageBitmap(blur_bitmap);
            tutorialView.init(original_bitmap);
            layout.addView(tutorialView);
        }

    }


    public void saveImage() {
        tutorialView.disable();
        FileUtil.deletefolder();
        Uri uri = null;
        try {
            Bitmap bitmap = getScreenShot();
            uri = saveBitmap(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // uri is null when the capture threw, the bitmap was null or recycled, or the file write
        // failed.
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(FocusActivity.this, EffectActivity.class);
        // savedImageUri is set in saveBitmap on the same path that returns a non-null uri, so it
        // matches the file just written.
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivityForResult(intent, 2);
        finish();
    }

    public Bitmap getScreenShot() {

        View root = findViewById(R.id.root1);
        // The background is cleared so the capture holds only the drawn image and overlay.
        root.setBackground(null);
        root.destroyDrawingCache();
        root.setDrawingCacheEnabled(true);
        // The cached copy only supplies the size; the pixels come from drawing root onto a fresh
        // ARGB_8888 bitmap below.
        Bitmap bitmap = Bitmap.createBitmap(root.getDrawingCache());
        root.setDrawingCacheEnabled(false);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        root.draw(canvas);

        return bitmap1;

    }

    File storagePath;
    Uri savedImageUri;

    @SuppressLint("DefaultLocale")
    public Uri saveBitmap(Bitmap bitmap) throws Throwable {
        if (bitmap != null && !bitmap.isRecycled()) {
            String sdcard = Environment.getExternalStorageDirectory().toString();

            storagePath = new File(sdcard + "/Temp");
            storagePath.mkdirs();

            // Picks a name such as Temp_427.png from 0 to 999; a repeated number reuses the same
            // file name.
            int n = new Random().nextInt(1000);
            String ImageName = String.format("%s_%d.png", "Temp", n);
            File file2 = new File(storagePath, ImageName);

            FileOutputStream out = null;

            try {

                out = new FileOutputStream(file2);
                // A failed compress is turned into an IOException so it takes the same catch path
                // as a failed open, returning null.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG not written: " + file2);
                }
                out.close();

            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }

            // The MediaStore row stores title, MIME type and the absolute path; the caller gets
            // the file URI, not the URI from insert.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, file2.getAbsolutePath());
            savedImageUri = Uri.fromFile(file2.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return savedImageUri;
        }
        // A null or recycled bitmap is not saved.
        return null;
    }

    class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The blur runs only when the finger leaves the bar, not on every progress step.
            new AsyncBlur().execute();
        }

    }


    class DoneClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // "5" is read as seconds: 5 * 1000 gives a 5000 ms sleep on the background thread
            // before the save.
            new AsyncTaskRunnerSavetoEffect().execute("5");
            // Highlights the done button while the task runs; onPostExecute sets both back to
            // transparent.
            donelayout.setBackgroundColor(Color.WHITE);
            donebutton.setColorFilter(Color.parseColor("#3a3a3a"));
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncBlur extends AsyncTask<Void, Void, Void> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // blur changes views, so it is posted to the UI thread and doInBackground returns at
            // once.
            runOnUiThread(new BlurRunnable());
            return null;
        }

        class BlurRunnable implements Runnable {

            @Override
            public void run() {
                blur();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunnerSavetoEffect extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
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
            // The save is posted to the UI thread because it draws the view and starts an
            // activity; it runs even when the sleep is interrupted.
            runOnUiThread(new SaveImageRunnable());
            return resp;
        }

        class SaveImageRunnable implements Runnable {

            @Override
            public void run() {
                saveImage();
            }
        }


        @Override
        protected void onPostExecute(String result) {
            donelayout.setBackgroundColor(Color.TRANSPARENT);
            donebutton.setColorFilter(Color.TRANSPARENT);
            // Closes the dialog opened in onPreExecute.
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(FocusActivity.this, "Please wait", "Image is getting processed");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


    @Override
    protected void onDestroy() {

        // Shows the interstitial loaded in onCreate, under the same class-name key.
        showInterstitial(interstitialAd, FocusActivity.class.getSimpleName());

        System.runFinalization();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        FileUtil.deletefolder();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The same cleanup as onDestroy runs on every stop, so it happens whenever the screen
        // leaves the foreground, not only when it ends.
        System.runFinalization();
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        FileUtil.deletefolder();
        super.onStop();
    }


}
