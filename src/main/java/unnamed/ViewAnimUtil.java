package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades a view in or out. The visibility changes at once; the fade is drawn over it (a view that
 * goes while animating is still drawn until its animation ends). FadeAnimationUtil is the same.
 */
public class ViewAnimUtil {

    public static void fadeIn(View view, long duration, Animation.AnimationListener listener) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade(0, 1, duration, listener));
    }

    public static void fadeOut(View view, long duration, Animation.AnimationListener listener) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.startAnimation(fade(1, 0, duration, listener));
        view.setVisibility(View.GONE);
    }

    private static Animation fade(float from, float to, long duration, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }
}
