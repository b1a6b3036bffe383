/*
 * Shows a full-screen splash layout while a network splash-ad loader runs, then closes itself once
 * the loader reports it is finished. The first check comes 2 seconds after creation and, while the
 * loader is still busy, repeats every second; each check runs through WeakCheckRunnable on the
 * activity's Handler. onDestroy clears any queued checks. The resume time is stored so that the
 * pause and stop logs can report how long the screen was in front.
 */
package com.wellatro.ad.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.wellatro.news.R;
import com.wellatro.news.ui.HipuBaseFragmentActivity;

import java.lang.ref.WeakReference;

import unnamed.LogUtils;
import unnamed.SplashAdListener;
import unnamed.SplashAdLoader;

public class SplashActivity extends HipuBaseFragmentActivity {

    private Handler handler = new Handler();
    private SplashAdLoader adLoader;
    private long startTime;

    /**
     * Lets other code close the splash directly, without checking whether the loader has finished.
     */
    public static void requestClose(SplashActivity activity) {
        activity.closeActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d("AdvertisementLog", "SplashActivity created.");
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        adLoader = new SplashAdLoader(this);
        adLoader.setLoadMode(SplashAdLoader.LOAD_NETWORK);
        adLoader.setListener(new SplashAdListener(this));
        adLoader.load();

        // The first check waits 2000 ms, so the splash stays up about 2 seconds even if the ad
        // loads sooner.
        handler.postDelayed(new WeakCheckRunnable(this), 2000);
    }

    /**
     * Polls in 1-second steps, for example a loader that finishes at 3.4 s fails the checks at 2 s
     * and 3 s, passes at 4 s, and the activity closes then.
     */
    private void tryClose() {
        if (adLoader.isFinished()) {
            closeActivity();
        } else {
            handler.postDelayed(new WeakCheckRunnable(this), 1000);
        }
    }

    private void closeActivity() {
        LogUtils.d("AdvertisementLog", "SplashActivity closeActivity.");
        this.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so the pause and stop logs measure time since the latest resume,
        // not since creation.
        startTime = System.currentTimeMillis();
        LogUtils.d("AdvertisementLog", "SplashActivity onResume.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("AdvertisementLog", "SplashActivity onStop." + (System.currentTimeMillis() - startTime) + "ms.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("AdvertisementLog", "SplashActivity onPause." + (System.currentTimeMillis() - startTime) + "ms.");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending check, so no tryClose runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // Checks whether the loader is done without keeping the activity alive.
    static class WeakCheckRunnable implements Runnable {
        /**
         * Held weakly so a queued check does not keep a finished activity in memory; run does
         * nothing once it has been collected.
         */
        private WeakReference<SplashActivity> activityRef;

        private WeakCheckRunnable(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                SplashActivity activity = activityRef.get();
                if (activity != null) {
                    activity.tryClose();
                }
            }
        }
    }

}
