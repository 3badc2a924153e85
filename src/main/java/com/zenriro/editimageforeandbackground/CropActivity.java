/*
 * Lets the user pick an image from the gallery, then either crops it or passes it straight on,
 * depending on MainActivity.sendval. In modes 2 and 3 a background task waits, then decodeUri
 * shrinks and saves the image on the UI thread, and ShapeBlur or BlurMask is opened. In other
 * modes the image is decoded, resized toward the screen size and shown in a CropImageView with
 * square, free-size and rotate controls. Done then crops it, saves it and opens CanvasActivity or
 * FocusActivity. Each hand-off passes a file Uri to a PNG in the Temp folder as the image_Uri
 * extra. OriginalImages holds the latest decoded bitmap for these paths.
 */
package com.zenriro.editimageforeandbackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenriro.editimageforeandbackground.activity.BlurMask;
import com.zenriro.editimageforeandbackground.activity.CanvasActivity;
import com.zenriro.editimageforeandbackground.activity.FocusActivity;
import com.zenriro.editimageforeandbackground.activity.ShapeBlur;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Latest decoded bitmap, written by onActivityResult and decodeUri and shown in the cropper.
     */
    Bitmap OriginalImages;
    CropImageView cropImageView;
    ImageButton mStart;
    RelativeLayout btnStart;
    int D_height,D_width;
    int degrees=0;
    LinearLayout btnSquare,btnFreeSize,btnRotate;
    Button btnDone;
    /**
     * pickedUri is set before the decode task starts and is read by its runnable; savedUri holds
     * the Uri of the copy that runnable saved.
     */
    Uri pickedUri,savedUri;
    /**
     * Panel holding the cropper; hidden in initV and at the end of moveToEditor, shown once a
     * bitmap is decoded for cropping.
     */
    RelativeLayout Crop_Activity;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_codpeq);
        // initV must run first, since setClickListener uses the views it looks up.
        initV();
        setClickListener();
    }

    void initV(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        D_width = displayMetrics.widthPixels;
        D_height = displayMetrics.heightPixels;

        btnStart=(RelativeLayout)findViewById(R.id.startButton);
        Crop_Activity=(RelativeLayout)findViewById(R.id.Crop_Activity);
        Crop_Activity.setVisibility(View.INVISIBLE);
        cropImageView=(CropImageView)findViewById(R.id.CropImageView);

        mStart=(ImageButton)findViewById(R.id.start);
       // Free size starts highlighted, in the same colour that setFreeSize and setSquare use.
       findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#a5212121"));
        btnSquare=(LinearLayout)findViewById(R.id.square);
        btnFreeSize=(LinearLayout)findViewById(R.id.free_size);
        btnRotate=(LinearLayout)findViewById(R.id.rotate);
        btnDone=(Button)findViewById(R.id.done);
    }
    void setClickListener(){
        btnStart.setOnClickListener(this);
        mStart.setOnClickListener(this);
        btnFreeSize.setOnClickListener(this);
        btnSquare.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Both the start image button and the start layout route here; the pick comes back to
     * onActivityResult under request code 20.
     */
    public void openGallery(View view) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(
                Uri.parse(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(galleryIntent, 20);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start:
                openGallery(view);
                break;
            case R.id.startButton:
                openGallery(view);
                break;
            case R.id.square:
                setSquare();
                break;
            case R.id.free_size:
                setFreeSize();
                break;
            case R.id.rotate:
                setRotation();
                break;
            case R.id.done:
                // Any Throwable from moveToEditor, such as a null saved Uri, ends in a toast here
                // rather than a crash.
                try {
                    moveToEditor();
                }catch(Throwable t){
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Image not saved",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    void setRotation(){

        // rotateImage receives degrees+90; this method only ever resets degrees at 360, so it
        // passes the same value on each press.
        int temp=degrees+90;
        if(degrees==360){
            degrees=0;
        }

        cropImageView.rotateImage(temp);
        System.out.println("###################"+OriginalImages.getWidth()+" ### &&&&&&&&& "+OriginalImages.getHeight());

    }
    void setSquare(){
        // Fixed ratio makes the crop box follow the 5:5 ratio set in onActivityResult, so square
        // means 1:1.
        cropImageView.setFixedAspectRatio(true);
        // Only one of square and free size is highlighted at a time.
        findViewById(R.id.free_size).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.square).setBackgroundColor(Color.parseColor("#a5212121"));
    }

    void setFreeSize(){
        cropImageView.setFixedAspectRatio(false);
        findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#a5212121"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 20 ties this result to openGallery; cancelled picks and other requests are ignored.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Uri uritemp = data.getData();
            try {

                // Modes 2 and 3 skip the cropper. The picked Uri is kept, and AsyncTaskRunnerDecode
                // decodes, scales and saves it after a 2 second wait.
                if(MainActivity.sendval==2||MainActivity.sendval==3) {

                    try {
                        pickedUri=uritemp;


                        // The argument is a count of seconds: doInBackground turns "2" into 2 ×
                        // 1000 = 2000 ms of sleep.
                        new AsyncTaskRunnerDecode().execute(new String[]{String.valueOf(2)});

                    } catch (NullPointerException e) {
                        Toast.makeText(getApplicationContext(), "Invalid Image", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }else{

                // Other modes decode here on the UI thread to feed the cropper.
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(uritemp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                OriginalImages = BitmapFactory.decodeStream(inputStream);
                if(inputStream!=null) inputStream.close();
                    System.out.println("The Original Image width "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());

                if(OriginalImages==null){
                    Toast.makeText(this, "Image is empty select another one", Toast.LENGTH_LONG).show();
                    return;
                }

                // The crop panel is shown only after a bitmap has been decoded.
                Crop_Activity.setVisibility(View.VISIBLE);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                float screenWidth = displayMetrics.widthPixels ;
                float screenHeight = displayMetrics.heightPixels;
                System.out.println("The Original Image width "+screenWidth+" Height "+screenHeight);
                float density = getResources().getDisplayMetrics().density;

                // When both sides are at or above the screen size, or both are below it, the
                // resizer is called with the full screen size.
                if (OriginalImages.getWidth() >= screenWidth && OriginalImages.getHeight() >= screenHeight) {

                    OriginalImages = FileUtil.resizeImageToNewSize(OriginalImages, (int) screenWidth, (int) screenHeight);

                    System.out.println("Altered Width and Height "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());
                } else if (OriginalImages.getWidth() < screenWidth && OriginalImages.getHeight() < screenHeight) {
                    OriginalImages = FileUtil.resizeImageToNewSize(OriginalImages, displayMetrics.widthPixels, displayMetrics.heightPixels);

                    System.out.println("Altered Width and Height-------------- "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());
                }
                // This second pass catches an image with just one side past the screen. On a
                // 1080×1920 screen a 1500×800 picture matches neither branch above, then width
                // 1500 ≥ 1080 sends it to the resizer with 1080×1920 here.
                if (OriginalImages.getWidth() >= screenWidth) {
                    OriginalImages = FileUtil.resizeImageToNewSize(OriginalImages, (int) screenWidth, (int) screenHeight);
                    System.out.println("Altered Width and Height "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());

                } else if (OriginalImages.getHeight() >= screenHeight) {
                    OriginalImages = FileUtil.resizeImageToNewSize(OriginalImages, (int) screenWidth, (int) screenHeight);
                    System.out.println("Altered Width and Height "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());
                }
                    System.out.println("The Original Image width "+OriginalImages.getWidth()+" Height "+OriginalImages.getHeight());
                if (OriginalImages != null) {
                    // The view is sized to the bitmap so the crop frame spans the image pixel for
                    // pixel.
                    cropImageView.getLayoutParams().width=  OriginalImages.getWidth();
                    cropImageView.getLayoutParams().height = OriginalImages.getHeight();
                    System.out.println("###################"+OriginalImages.getWidth()+" ### "+OriginalImages.getHeight());
                    cropImageView.setImageBitmap(OriginalImages);
                    // A 5:5 ratio is square; it takes effect once setSquare turns the fixed ratio
                    // on.
                    cropImageView.setAspectRatio(5,5);

                }
            }
            }catch(Exception e){
                // Any exception in either branch, including a failed decode, ends in this toast.
                Toast.makeText(getApplicationContext(),"Invalid Image",Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Only asks the runtime to finalize and collect, which it may ignore; called just before the
     * next editor starts.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
        /**
         * Crops the current selection, saves it with saveBitmap and forwards the Uri by sendval: 1
         * opens CanvasActivity, 4 opens FocusActivity, and any other value stays on this screen.
         */
        void moveToEditor() throws Throwable {
            Bitmap croppedBitmap = cropImageView.getCroppedImage();

            Uri fileUri = saveBitmap(croppedBitmap);
            switch(MainActivity.sendval){
                case 1:
                    Intent intent=new Intent(CropActivity.this, CanvasActivity.class);
                    intent.putExtra("image_Uri",fileUri.toString());
                    freeMemory();
                    startActivity(intent);
                    // The controls are put back to free size before finishing.
                    findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#a5212121"));
                    findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
                    cropImageView.setFixedAspectRatio(false);
                    finish();
                    break;
                case 4:
                    Intent focusIntent=new Intent(CropActivity.this, FocusActivity.class);
                    focusIntent.putExtra("image_Uri",fileUri.toString());
                    freeMemory();
                    startActivity(focusIntent);
                    findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#a5212121"));
                    findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
                    cropImageView.setFixedAspectRatio(false);
                    finish();
                    break;

            }


        // Runs for every mode, including after finish in cases 1 and 4.
        Crop_Activity.setVisibility(View.INVISIBLE);

    }
    @Override
    protected void onDestroy() {
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    @Override
    protected void onStop() {
        // onStop also runs when the gallery picker covers this activity, so deleteCache is called
        // on each trip to the picker, not only on exit.
        FileUtil.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onStop();
    }


    /**
     * Shows a progress dialog, sleeps for the seconds given in params[0] on a background thread,
     * then posts DecodeAndOpenRunnable. The decoding and saving therefore run on the main thread,
     * not in doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunnerDecode extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // A non-numeric argument makes parseInt throw; the second catch stores its
                // message, and the runnable is posted anyway.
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

            // Posted whatever the sleep outcome; runOnUiThread is the enclosing activity's method.
            runOnUiThread(new DecodeAndOpenRunnable());

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog created in onPreExecute, on the UI thread.
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(CropActivity.this,
                    "Please wait",
                    "The Image is getting processed ");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        /**
         * Saves a shrunk copy of pickedUri through decodeUri, then opens ShapeBlur for mode 2 or
         * BlurMask for mode 3 and finishes. A null saved Uri stops with a toast and no navigation.
         */
        class DecodeAndOpenRunnable implements Runnable
        {
            @Override
            public void run()
            {
                try {
                    savedUri = decodeUri(pickedUri);
                    if(savedUri==null){
                        Toast.makeText(getApplicationContext(),"Image not saved",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(MainActivity.sendval==2){

                        Intent intent=new Intent(CropActivity.this, ShapeBlur.class);
                        intent.putExtra("image_Uri",savedUri.toString());
                        startActivity(intent);
                        finish();


                    }else if(MainActivity.sendval==3){
                        Intent intent1=new Intent(CropActivity.this, BlurMask.class);
                        intent1.putExtra("image_Uri",savedUri.toString());
                        startActivity(intent1);
                        finish();

                    }
                }catch(FileNotFoundException | NullPointerException e){
                    // decodeUri meets a null bitmap when the file is no image.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Invalid Image",Toast.LENGTH_SHORT).show();
                }catch(Throwable t){
                    t.printStackTrace();
                }

            }
        }
    }



    /**
     * Decodes the Uri into OriginalImages, shrinks it if needed and saves it through saveBitmap,
     * returning that Uri, or null when saving fails.
     */
    public Uri decodeUri(Uri selectedImage) throws Throwable {


        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        OriginalImages = BitmapFactory.decodeStream(inputStream);
        if(inputStream!=null) inputStream.close();

        int bitmapWidth = OriginalImages.getWidth();
        int bitmapHeight = OriginalImages.getHeight();
        int reqWidth = 0, reqHeight = 0;
        int displayWidth = 0, displayHeight = 0;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;

        // The bitmap is only scaled down when both its width and height
        // reach the screen's width and height
        reqWidth = bitmapWidth;
        reqHeight = bitmapHeight;
        if (reqWidth >= displayWidth && reqHeight >= displayHeight) {

            // Portrait images shrink until the width drops below the screen width. On 1080×1920,
            // 3000×4000 goes to 2400×3200, 1920×2560, 1536×2048, 1228×1638 and 982×1310, then
            // stops at width 982.
            if (bitmapWidth < bitmapHeight) {

                while (reqWidth >= displayWidth) {

                    // Both sides use the same 0.8 factor to keep the aspect ratio, truncating to
                    // int at each step.
                    reqWidth = (int) (reqWidth * .8);
                    reqHeight = (int) (reqHeight * .8);

                }


                // With filter false the scaling skips bilinear filtering.
                OriginalImages = Bitmap.createScaledBitmap(OriginalImages, reqWidth, reqHeight, false);
                return saveBitmap(OriginalImages);
            }
            // Otherwise shrink both sides until the height is below the screen height
            while (reqHeight >= displayHeight) {

                reqWidth = (int) (reqWidth * .8);
                reqHeight = (int) (reqHeight * .8);

            }


            OriginalImages = Bitmap.createScaledBitmap(OriginalImages, reqWidth, reqHeight, false);
            return saveBitmap(OriginalImages);

        }else{
            // Images below the screen size on either side are saved at their decoded size.
            return saveBitmap(OriginalImages);
        }
    }

    /**
     * Each call first empties the Temp folder on external storage, so a Uri returned by an earlier
     * call no longer points to a file. The bitmap is then written there as a PNG and a file: Uri
     * to it is returned. A failed write returns null, and nothing is registered.
     */
    public  Uri saveBitmap(Bitmap bitmap) throws Throwable
    {
        /****Clean the temp folder ****/
        File tempFile = new File(Environment.getExternalStorageDirectory()+"/Temp");
        //Checking if temp directory is present
        if (tempFile.isDirectory())
            //Finding if any files exists in temp
            for (String file1:tempFile.list())
                // Deleting each file after getting it's name
                new File(tempFile,file1).delete();

        // A null or recycled bitmap returns null, after the Temp folder has already been emptied.
        if(bitmap != null && !bitmap.isRecycled())
        {
            /****To save Image Bitmap in temp folder ****/

            File pictureFile = new File(Environment.getExternalStorageDirectory()+"/Temp");
            if (!pictureFile.exists()) {
                pictureFile.mkdirs();
            }

            Random random = new Random();

            File imgFile=null;
            String sImageName ="temp";
            int randomNo = random.nextInt(1000);
            // The name is always temp_100.png, so each save reuses the same file name.
            imgFile = new File(pictureFile, String.format("%s_%d.png",sImageName,100));
            
            // Deleting and recreating only matters if the file survived the cleaning loop above.
            if(imgFile.exists())
                if(imgFile.delete())
                    try {
                        imgFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            FileOutputStream fos = null;


            try {
                fos = new FileOutputStream(imgFile);
                // PNG is lossless, so the quality value 100 has no effect; a false return becomes
                // an IOException and the method returns null.
                if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100,fos))
                    throw new IOException("PNG not written: "+imgFile);
                fos.close();

            }  catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch(Exception ex){
                return null;
            }
            // A MediaStore row pointing at the file's path is inserted, but the method returns the
            // file: Uri, not the content Uri from insert.
            ContentValues image = new ContentValues(3);
            image.put(MediaStore.Images.ImageColumns.TITLE,"temp");
            image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            image.put(MediaStore.Images.ImageColumns.DATA, imgFile.getAbsolutePath());
            Uri uri = Uri.fromFile(imgFile.getAbsoluteFile());
            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            return uri;
        }
        return null;
    }
}
