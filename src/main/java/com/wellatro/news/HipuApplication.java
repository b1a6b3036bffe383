package com.wellatro.news;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import unnamed.LogUtil;
import unnamed.PreferenceHelper;

/**
 * The application: app-wide state that the screens share, read from the preferences at start.
 */
public class HipuApplication extends Application {

    private static HipuApplication instance;

    public boolean nightMode;

    // accounts: where the app was opened from, the account switch, the guide and the image setting
    public String fromChannel;
    public String fromCategory;
    /** Set when another account has signed in: the screens showing the old account's content finish, home stays. */
    public boolean userChanged;
    /** 0 shows the news lists without pictures, 1 with them. */
    public int imageMode;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static HipuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        nightMode = PreferenceHelper.getBoolean("night_mode", false);
        imageMode = PreferenceHelper.getInt("image_mode", 1);
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /** Scales a base text size in sp by the reader's font size setting (0 small ... 3 huge, 1 normal). */
    public float getScaledFontSize(float base) {
        return base + (PreferenceHelper.getInt("font_size", 1) - 1) * 2;
    }

    public boolean shouldFinishActivities() {
        return userChanged;
    }

    /** Home is on top again: every screen above it has finished, so the account switch is done. */
    public void onHomeResumed() {
        userChanged = false;
    }

    /** The second guide screen shows no top UI: a broadcast that reaches it is only logged. */
    public void handleGuideBroadcast() {
        LogUtil.d("HipuApplication", "top broadcast during the guide");
    }

    /** True until the second guide screen has been passed once. */
    public boolean isFirstLaunch() {
        return PreferenceHelper.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        PreferenceHelper.putBoolean("first_launch", firstLaunch);
    }
}
