package com.zenriro.editimageforeandbackground;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenriro.editimageforeandbackground.util.PreferenceInter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    @Test
    public void explore() throws Exception {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        System.out.println("count0 " + PreferenceInter.getInstance().getVideoCount());
        Activity home = AppFlow.launch();
        System.out.println("count1 " + PreferenceInter.getInstance().getVideoCount());
        System.out.println("perm " + shadowOf(home).getLastRequestedPermission());
        if (shadowOf(home).getLastRequestedPermission() != null) System.out.println("  " + java.util.Arrays.toString(shadowOf(home).getLastRequestedPermission().requestedPermissions) + " " + shadowOf(home).getLastRequestedPermission().requestCode);
        System.out.println("folder " + new File(Environment.getExternalStorageDirectory(), "BlurEditor").exists());
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        int[] tiles = {R.id.startButton, R.id.appButton2, R.id.customshapebtn, R.id.customtypesbtn, R.id.cameraLayout};
        for (int t : tiles) {
            home.findViewById(t).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            System.out.println("tile -> " + i.getComponent().getClassName() + " sendval " + MainActivity.sendval);
        }
        PreferenceInter.getInstance().setVideoCount(10);
        Activity h2 = AppFlow.launch();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " showing " + (d != null && d.isShowing()) + " count " + PreferenceInter.getInstance().getVideoCount());
        if (d != null) {
            TextView msg = d.findViewById(android.R.id.message);
            System.out.println("msg " + (msg == null ? null : msg.getText()));
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            System.out.println("after click count " + PreferenceInter.getInstance().getVideoCount() + " showing " + d.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("after idle count " + PreferenceInter.getInstance().getVideoCount());
        }
        // pre-load
        PreferenceInter.getInstance().setVideoCount(10);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).create().get();
        Dialog d3 = ShadowDialog.getLatestDialog();
        System.out.println("create-only dialog new " + (d3 != d) + " loaded " + ((com.google.android.gms.ads.reward.RewardedVideoAd) org.robolectric.util.ReflectionHelpers.getField(m, "mRewardedVideoAd")).isLoaded());
    }
}
