package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Small view animations. */
public class ViewAnimationHelper {

    /** Pulses the view about the centre of a height x width box, each beat lasting duration ms. */
    public static void animate(View view, int height, int width, int duration, int beats) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, width / 2f, height / 2f);
        pulse.setDuration(duration);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(beats - 1);
        view.startAnimation(pulse);
    }
}
