package com.wellatro.news;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.LogUtil;
import unnamed.PreferenceHelper;
import unnamed.StartupTasks;

/**
 * The application: app-wide state that the screens share, read from the preferences at start.
 */
public class HipuApplication extends Application {

    private static HipuApplication instance;

    public boolean nightMode;

    // The screen's size in pixels, and the video's full-screen state and non-wifi consent of this run.
    public int screenWidth;
    public int screenHeight;
    public boolean videoFullScreenToggled;
    public boolean videoMoveDisabled;
    public boolean playWithoutWifiAllowed;

    // The home screen's state.
    public static boolean homeDestroyed;
    public boolean homeRunning;
    public boolean isRecreating;
    public String currentGroupId;
    public String currentGroupFromId;
    public boolean appCenterShown;
    public boolean channelEditNeedFlag;
    public boolean videoFullScreen;
    /** 0 until home's exit has started HipuService once; home's next resume sets it back. */
    public int exitServiceState;
    public long lastPushCheckTime;
    public JSONObject deepShareData;
    public String exitHint;

    // Where the app was opened from, the account switch, the guide and the image setting.
    public String fromChannel;
    public String fromCategory;
    /** Set when another account has signed in: the screens showing the old account's content finish, home stays. */
    public boolean userChanged;
    /** 0 shows the news lists without pictures, 1 with them. */
    public int imageMode;

    // When off, the pushes that come in are dropped.
    public boolean pushEnabled = true;

    // The news list's and the article screen's state.
    public String pendingKeyword;
    public boolean swipeEnabled = true;
    public boolean swipeTipShown;
    public String lastDislikedDocId;
    public int lastNotifyId = -1;
    public boolean newsOpenedExternally;
    private final java.util.Set<String> uuids = new java.util.HashSet<String>();

    // The list cards' state.
    /** Whether the GoChina card's share guide has been shown. */
    public boolean hasThumbUpChina;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static HipuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        nightMode = PreferenceHelper.getBoolean("night_mode", false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        imageMode = PreferenceHelper.getInt("image_mode", 1);
        swipeTipShown = PreferenceHelper.getBoolean("tip_swipeback", false);
        hasThumbUpChina = PreferenceHelper.getBoolean("hasThumbUpChina", false);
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

    /** The video title's text size in sp, following the font size setting. */
    public float getTitleTextSize() {
        return getScaledFontSize(16);
    }

    public boolean shouldFinishActivities() {
        return userChanged;
    }

    /** Home is on top again: every screen above it has finished, so the account switch is done. */
    public void onHomeResumed() {
        userChanged = false;
        homeRunning = true;
        homeDestroyed = false;
        exitServiceState = 0;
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

    public void setExitHint(String hint) {
        exitHint = hint;
    }

    public void onHomeExit() {
        StartupTasks.endSession();
    }

    /** Drops what home held for its next resume. */
    public void releaseResources() {
        deepShareData = null;
    }

    /** A data push (types 64 to 512) shows nothing: the app syncs its groups and flags instead. */
    public void handleSilentPush() {
        HipuService.clearPendingPush();
        StartupTasks.sync();
    }

    // For the news list and the article screen.

    /** Keeps the id that a screen is opened with. */
    public void registerUuid(String uuid) {
        uuids.add(uuid);
    }

    /** The compact list setting: large pictures show as one or three small ones. */
    public boolean isCompactMode() {
        return PreferenceHelper.getBoolean("compact_mode", false);
    }

    public android.util.DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public boolean isNetworkAvailable() {
        return AppConfig.isNetworkAvailable();
    }

    /** An article was opened from outside the app (a link or a push). */
    public void markNewsOpenedExternally() {
        newsOpenedExternally = true;
    }

    /** Reads the signed-in account again from the settings. */
    public static void restoreUser(android.content.Context context) {
        AccountManager.getInstance().getCurrentUser();
    }

    /** The reader's text size for list titles, in sp: the title text size under the cards' name. */
    public float getFontSize() {
        return getTitleTextSize();
    }

    /** A text size in sp, made smaller on screens narrower than 360dp. */
    public float getScaledTextSize(float size) {
        float widthDp = screenWidth / getDisplayMetrics().density;
        return widthDp < 360 ? size * widthDp / 360 : size;
    }

    public boolean isAnimationEnabled() {
        return PreferenceHelper.getBoolean("animation_enabled", true);
    }
}
