/*
 * Waits for the end of the animation it is set on, then shows the GoChina card's share guide;
 * start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** When the thumb-up icon has dropped, shows the GoChina card's share guide. */
public class TranslateEndListener implements Animation.AnimationListener {
    private final GoChinaCardView view;

    public TranslateEndListener(GoChinaCardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Called once each time the animation finishes, after its last frame.
        GoChinaCardView.showShareGuide(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
