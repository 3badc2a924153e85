package com.zenriro.editimageforeandbackground.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenriro.editimageforeandbackground.AppController;

/**
 * Stored settings, kept in the app's SharedPreferences so they last across restarts.
 */
public class PreferenceInter {
    private static final String VIDEO_COUNT = "video_count";
    private static final PreferenceInter instance = new PreferenceInter();

    public static PreferenceInter getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppController.getInstance().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Launches counted towards the rewarded-video prompt.
     */
    public int getVideoCount() {
        return preferences().getInt(VIDEO_COUNT, 0);
    }

    public void setVideoCount(int count) {
        preferences().edit().putInt(VIDEO_COUNT, count).apply();
    }
}
