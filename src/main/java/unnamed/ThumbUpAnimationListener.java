package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** Shows a counting animation's current value in a text view of the GoChina card. */
public class ThumbUpAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final TextView text;

    public ThumbUpAnimationListener(GoChinaCardView view, TextView text, ValueAnimator animator) {
        this.text = text;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        text.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
