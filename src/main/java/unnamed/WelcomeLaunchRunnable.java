package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.wellatro.ad.ui.splash.SplashActivity;
import com.wellatro.news.ui.guide.UserGuideSlideActivity;

/**
 * The welcome screen's next step: the guide slides on a first run; after that home, with the
 * splash ad over it (the splash closes at once when the server has no ad to show).
 */
public class WelcomeLaunchRunnable implements Runnable {
    private final Activity activity;

    public WelcomeLaunchRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        if (PreferenceHelper.getBoolean("guide_slide_showed", false)) {
            intent.setClassName("com.wellatro.slim", "com.wellatro.news.ui.navibar.NavibarHomeActivity");
        } else {
            intent.setClass(activity, UserGuideSlideActivity.class);
        }
        activity.startActivity(intent);
        if (intent.getComponent().getClassName().endsWith("NavibarHomeActivity")) {
            activity.startActivity(new Intent(activity, SplashActivity.class));
        }
        activity.finish();
    }
}
