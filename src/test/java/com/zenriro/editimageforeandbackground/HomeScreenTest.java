/*
 * Exercises the home screen: which tile opens which screen and which mode number it records, the
 * count of starts kept in PreferenceInter and the rewarded-video prompt that appears once it
 * reaches 10, and the write-storage permission that decides when the saved-images folder is made.
 * Permission answers are fed back by hand through answer, as the reply to the activity the request
 * started, so each test controls grant, denial and the rationale flag. The video count persists
 * across launches within one test, which lets it climb launch by launch.
 */
package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.zenriro.editimageforeandbackground.faceeffects.activity.FaceActivity;
import com.zenriro.editimageforeandbackground.util.PreferenceInter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Issue 4: the home screen's tiles, the saved-images folder and the rewarded-video prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        Activity home = AppFlow.launch();
        // The four mode tiles all lead to the cropper, and MainActivity.sendval records the mode
        // as 1 to 4 in this order; the camera tile goes to FaceActivity instead.
        int[] modeTiles = {R.id.startButton, R.id.appButton2, R.id.customshapebtn, R.id.customtypesbtn};
        for (int i = 0; i < modeTiles.length; i++) {
            AppFlow.tap(home, modeTiles[i], CropActivity.class);
            assertEquals(i + 1, MainActivity.sendval);
        }
        AppFlow.tap(home, R.id.cameraLayout, FaceActivity.class);
    }

    @Test
    public void fromTheTenthCountedStartTheVideoIsAskedForUntilItIsWatched() throws Exception {
        // Starts 1 through 10 each add one to the count and show no dialog.
        for (int start = 1; start <= 10; start++) {
            AppFlow.launch();
            assertEquals(start, count());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The 11th start shows the prompt and leaves the count at 10 rather than raising it to 11.
        AppFlow.launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.watch_full), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals(10, count());

        // The ad loaded while the screen started, so Show plays it at once; its reward resets the count.
        Button show = prompt.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.show), show.getText().toString());
        show.performClick();
        // The video's callbacks arrive through the main looper, so the reset is seen only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count());

        // After the reset the next start counts 1 and shows no new dialog, so the latest dialog is
        // still the old prompt.
        AppFlow.launch();
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals(1, count());
    }

    @Test
    public void showTappedBeforeTheAdArrivesLoadsItAndPlaysItOnArrival() throws Exception {
        // Setting the count to 10 up front makes this first start show the prompt.
        PreferenceInter.getInstance().setVideoCount(10);
        // Created only, so the ad's load answer still waits in the main thread's queue.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).create();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // A tap on Show queues its handling behind that answer; the dialog's own message for the
        // button is handled at once instead, as when the user is quicker than the ad network.
        Message show = ReflectionHelpers.getField(ReflectionHelpers.getField(prompt, "mAlert"), "mButtonPositiveMessage");
        // Message.obtain copies the dialog's message, leaving its own for later taps, and
        // dispatchMessage runs the click handling on the spot.
        show.getTarget().dispatchMessage(Message.obtain(show));
        // Still 10: no ad had loaded yet, so nothing was played or rewarded.
        assertEquals(10, count());
        // Idling delivers the load answer; the ad then plays and its reward resets the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count());
    }

    @Test
    public void theSavedImagesFolderIsMadeOnceStorageMayBeWritten() throws Exception {
        // The folder the screen makes, named by the saved_image_folder string, under external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.saved_image_folder));

        MainActivity home = (MainActivity) AppFlow.launch();
        // The first start asks for write access with the screen's own request code and makes no
        // folder before an answer.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, request.requestCode);
        assertFalse(folder.exists());

        // Granting on the application keeps the permission held for later starts, then the pending
        // request is answered.
        shadowOf(app).grantPermissions(WRITE);
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertTrue(folder.isDirectory());

        // With the folder removed and the permission already held, the next start remakes it
        // without asking again.
        assertTrue(folder.delete());
        MainActivity next = (MainActivity) AppFlow.launch();
        assertTrue(folder.isDirectory());
        assertNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void aDenialAsksAgain() throws Exception {
        MainActivity home = (MainActivity) AppFlow.launch();
        PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        // A plain denial with no rationale wanted brings a new, separate request for the same
        // permission.
        answer(home, PackageManager.PERMISSION_DENIED);
        PermissionsRequest second = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, second);
        assertArrayEquals(new String[]{WRITE}, second.requestedPermissions);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, second.requestCode);

        // When the system wants the reason given, it is shown first and Allow asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        answer(home, PackageManager.PERMISSION_DENIED);
        // With a rationale wanted, the denial starts no new request; the explanation dialog shows
        // instead, and its positive button makes the third request.
        assertSame(second, shadowOf(home).getLastRequestedPermission());
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest third = shadowOf(home).getLastRequestedPermission();
        assertNotSame(second, third);
        assertArrayEquals(new String[]{WRITE}, third.requestedPermissions);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, third.requestCode);
    }

    @Test
    public void aDenialForGoodIsNotAskedAgainAndAgain() throws Exception {
        // No reason to give after a denial: the system answers each request at once, so the
        // screen asks once more only.
        MainActivity home = (MainActivity) AppFlow.launch();
        // The first denial brings one more request.
        answer(home, PackageManager.PERMISSION_DENIED);
        PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        // Answering that one too starts nothing new, so no request is left pending.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertSame(again, shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /**
     * The system's answer to the screen's pending permission request, delivered as the system
     * delivers it (through the activity result of its request).
     */
    private static void answer(Activity home, int result) {
        // Taking the request also removes it from the shadow's queue; its intent is then handed
        // back with the permission names and results under the extras the framework reads.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{WRITE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /**
     * The number of counted starts, read from the shared PreferenceInter instance.
     */
    private static int count() {
        return PreferenceInter.getInstance().getVideoCount();
    }
}
