package com.zenriro.editimageforeandbackground.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * File and memory helpers shared by the screens.
 */
public class FileUtil {

    /**
     * Scales the bitmap up or down so it fits inside width x height, keeping its aspect ratio.
     * For example, 2000x1000 into 1080x1470 gives 1080x540, and 100x200 gives 735x1470.
     */
    public static Bitmap resizeImageToNewSize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Empties the app's cache directory; the directory itself stays.
     */
    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
    }

    /**
     * Deletes the Temp folder on external storage that the editors save into.
     */
    public static void deletefolder() {
        deleteDir(new File(Environment.getExternalStorageDirectory() + "/Temp"));
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
