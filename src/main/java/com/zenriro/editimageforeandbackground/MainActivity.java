/*
 * Start screen that makes the app's saved-image folder once write storage is granted, opens an
 * editing screen for each of five tiles, and asks for a rewarded video on a launch count. Each
 * onCreate calls checkPermission, then on a later grant onRequestPermissionsResult calls
 * createfolder; a denial goes to checkAgain. Four tiles store a number in the static sendval and
 * start CropActivity, and the camera tile starts FaceActivity. showVideo counts launches in
 * PreferenceInter, showAlert offers the video once the count is reached, and the ad callbacks show
 * a late-loaded video and reset the count after a reward.
 */
package com.zenriro.editimageforeandbackground;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenriro.editimageforeandbackground.faceeffects.activity.FaceActivity;
import com.zenriro.editimageforeandbackground.util.FileUtil;
import com.zenriro.editimageforeandbackground.util.PreferenceInter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Request code sent with every storage request here; onRequestPermissionsResult acts only on
     * this code and ignores any other.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2803;
    /**
     * Set once checkAgain has asked with no rationale to show, so a denial for good is not asked
     * again on every answer.
     */
    boolean isAskedAgain = false;
    LinearLayout shapeblur, focusbtn;
    RelativeLayout btnBlur, custombtn, mCameraLayout;
    /**
     * Set to 1 to 4 by the tile handlers just before CropActivity starts. It is static, so the last
     * value set applies across instances.
     */
    static int sendval;
    /**
     * Set true when the rewarded video fails to load; nothing in this class sets it back to false.
     */
    public static boolean isAdError;
    int width, height;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * isRewarded keeps showAlert from showing its dialog while true; isNeedToShow records that the
     * user pressed show before the ad had loaded, so onRewardedVideoAdLoaded shows it then.
     */
    boolean isRewarded = false, isNeedToShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // The folder is made here only when the permission is already held; otherwise it is made
        // later from onRequestPermissionsResult.
        if (checkPermission()) {
            createfolder();
        }

        initV();
        setClick();
        // bindVideoAd must run before loadRewardedVideoAd and showVideo, since both use
        // mRewardedVideoAd and the listener has to be set before the load callbacks arrive.
        bindVideoAd();
        loadRewardedVideoAd();
        showVideo();
    }

    // Once ten launches have been counted, asks the user to watch a rewarded video.
    public void showVideo() {
        // Example: with a stored count of 9 this launch stores 10 and shows nothing; the next
        // launch sees 10, shows the alert and does not add one, so the alert repeats on each
        // launch until a reward resets the count.
        if (PreferenceInter.getInstance().getVideoCount() >= 10) {
            showAlert();
        } else {
            PreferenceInter.getInstance().setVideoCount(PreferenceInter.getInstance().getVideoCount() + 1);
        }
    }

    void bindVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        // The ad unit and test device ids come from string resources; the result arrives later in
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_video_ad), new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build());
    }

    void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable and with only a positive button, so the only way out of the dialog is
        // pressing show.
        builder.setMessage(getResources().getString(R.string.watch_full))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.show), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idx) {
                        dialog.dismiss();
                        // When the ad is not ready the press is remembered and a new load starts;
                        // the video is then shown from onRewardedVideoAdLoaded.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        } else {
                            isNeedToShow = true;
                            loadRewardedVideoAd();
                        }
                    }
                });

        if (!isRewarded) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    void initV() {
        btnBlur = (RelativeLayout) findViewById(R.id.startButton);
        shapeblur = (LinearLayout) findViewById(R.id.appButton2);
        custombtn = (RelativeLayout) findViewById(R.id.customshapebtn);
        focusbtn = (LinearLayout) findViewById(R.id.customtypesbtn);
        mCameraLayout = (RelativeLayout) findViewById(R.id.cameraLayout);
    }


    void setClick() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        btnBlur.setOnClickListener(this);
        shapeblur.setOnClickListener(this);
        custombtn.setOnClickListener(this);
        focusbtn.setOnClickListener(this);
        mCameraLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the starting intent carries EXIT set to true, the screen closes itself as soon as
        // it resumes.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The rewarded video holds this screen as its listener until it is destroyed.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }


    public boolean checkPermission() {
        // Below Android 6.0 storage permission is granted at install, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            // The rationale flag is true after an earlier denial without "don't ask again"; the
            // dialog explains first and only requests when Yes is pressed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Write Storage permission is necessary !!!");
                alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();

            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
            // False means the answer is still pending; the result arrives in
            // onRequestPermissionsResult.
            return false;
        }
    }

    /**
     * Asks for the permission again after a denial, with the same rationale handling as
     * checkPermission. Without a rationale it asks once more only: after a denial for good the
     * system answers at once, and asking on every answer would never end.
     */
    public void checkAgain() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            alertBuilder.setTitle("Permission necessary");
            alertBuilder.setMessage("Write Storage permission is necessary  !!!");
            alertBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

                }
            });
            AlertDialog alert = alertBuilder.create();
            alert.show();
        } else if (!isAskedAgain) {
            isAskedAgain = true;
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {

                // An empty result array, as when the request is interrupted, counts as a denial
                // and goes to checkAgain.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createfolder();
                } else {
                    checkAgain();
                }

                break;
            }
        }
    }

    private void createfolder() {

        // Path is the external storage root, a slash, and the folder name from resources.
        File savedFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getString(R.string.saved_image_folder));
        boolean isDirPresent = savedFolder.exists();

        if (!isDirPresent) {
            // mkdir makes only the last path level; when it fails isDirPresent stays false and the
            // log below is skipped.
            isDirPresent = savedFolder.mkdir();
        }
        if (isDirPresent) {
            Log.d("Folder", "Already Created");
        }

        Log.d("dir:", "" + savedFolder);
    }


    void startBlur() {
        // sendval is stored before startActivity so it already holds this tile's value when
        // CropActivity starts.
        sendval = 1;
        Intent intent = new Intent(MainActivity.this, CropActivity.class);
        startActivity(intent);
        FileUtil.freeMemory();
    }

    @Override
    public void onClick(View view) {
        // Tile ids map to sendval 1 to 4 in the order listed; the camera tile leaves sendval as it
        // was.
        switch (view.getId()) {
            case R.id.startButton:
                startBlur();
                break;
            case R.id.appButton2:
                startShapeBlur();
                break;
            case R.id.customshapebtn:
                startCustomShape();
                break;
            case R.id.customtypesbtn:
                startFocus();
                break;
            case R.id.cameraLayout:
                startActivity(new Intent(this, FaceActivity.class));
                FileUtil.freeMemory();
                break;
        }
    }

    void startShapeBlur() {
        sendval = 2;
        Intent intent = new Intent(MainActivity.this, CropActivity.class);
        startActivity(intent);
        FileUtil.freeMemory();

    }


    void startCustomShape() {
        sendval = 3;
        Intent intent = new Intent(MainActivity.this, CropActivity.class);
        startActivity(intent);
        FileUtil.freeMemory();
    }

    void startFocus() {
        sendval = 4;
        Intent intent = new Intent(MainActivity.this, CropActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The flag is cleared before showing, so a later load does not show the video a second
        // time.
        if (isNeedToShow) {
            isNeedToShow = false;
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Resets the launch count: the next ten launches raise it from 0 to 10, and the launch
        // after that shows the alert again.
        PreferenceInter.getInstance().setVideoCount(0);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        isAdError = true;
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Finishing the video resets the count the same way as a reward.
        PreferenceInter.getInstance().setVideoCount(0);
    }
}
