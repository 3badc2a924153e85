package com.zenriro.editimageforeandbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.database.Cursor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the app as a user does: from the launcher's screen, through the screens each tap starts.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /**
     * The activity the package's launcher intent names, created, started and resumed.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the view and opens the screen the tap started, which must be of the given type.
     */
    public static <T extends Activity> T tap(Activity activity, int viewId, Class<T> expected) throws ClassNotFoundException {
        activity.findViewById(viewId).performClick();
        return follow(activity, expected, 0);
    }

    /**
     * Waits up to timeoutMs for the activity to start another screen, running the main thread's
     * queue meanwhile, then opens it.
     */
    public static <T extends Activity> T follow(Activity activity, Class<T> expected, long timeoutMs) throws ClassNotFoundException {
        Intent next = waitForStart(activity, timeoutMs);
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    public static Intent waitForStart(Activity activity, long timeoutMs) {
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            sleep(50);
        }
    }

    /**
     * Runs the main thread's queue for the given time, for work a screen posts after a wait.
     */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers the crop screen's gallery pick with the given file.
     */
    public static void pick(CropActivity crop, File file) {
        crop.findViewById(R.id.startButton).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        assertEquals(20, pickIntent.requestCode);
        shadowOf(crop).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        // Only what the crop screen starts next is left on the list of started screens.
        while (shadowOf(crop).getNextStartedActivity() != null) {
        }
    }

    /**
     * Opens the screen the intent names once the picture it hands on under key is gone: the
     * screen says so and closes.
     */
    public static void assertGonePictureRefused(Intent next, String key) throws ClassNotFoundException {
        new File(Uri.parse(next.getStringExtra(key)).getPath()).delete();
        Activity screen = open(next);
        assertEquals("Invalid Image", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Puts a plain file where the storage folder stands, then taps the screen's Done: the save
     * says so, starts nothing, keeps the screen and registers nothing.
     */
    public static void assertSaveRefused(Activity screen, int doneId) throws IOException {
        MediaStoreProvider store = mediaStore();
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(storage.renameTo(new File(storage.getPath() + "-moved")) && storage.createNewFile());
        screen.findViewById(doneId).performClick();
        assertNull(waitForStart(screen, 8000));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(store.inserted.isEmpty());
    }

    /**
     * A picture of black and white squares of the given side, sharp enough that a blur shows.
     */
    public static Bitmap checkerboard(int width, int height, int square) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, ((x / square + y / square) % 2 == 0) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    public static File writePng(Bitmap bitmap, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Read as a stream: decodeFile reaches into java.io, which this JDK keeps closed.
     */
    public static Bitmap read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap read(Uri uri) throws IOException {
        return read(new File(uri.getPath()));
    }

    /**
     * The editor's picture area as it is drawn, which is what its Done saves.
     */
    public static Bitmap shot(Activity editor) {
        View area = editor.findViewById(R.id.root1);
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Spread of the grey levels in a square around (x, y): high where the checkerboard is sharp,
     * near zero where it is blurred to grey.
     */
    public static double contrast(Bitmap bitmap, int x, int y, int half) {
        int min = 255, max = 0;
        for (int j = Math.max(0, y - half); j < Math.min(bitmap.getHeight(), y + half); j++) {
            for (int i = Math.max(0, x - half); i < Math.min(bitmap.getWidth(), x + half); i++) {
                int grey = Color.green(bitmap.getPixel(i, j));
                min = Math.min(min, grey);
                max = Math.max(max, grey);
            }
        }
        return max - min;
    }

    /**
     * Puts a media store in place that takes a file's path, as the device's does for this app
     * (target SDK 28, legacy storage); Robolectric's own refuses the _data column.
     */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaStoreProvider extends ContentProvider {
        public final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
