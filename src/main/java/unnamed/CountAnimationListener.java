package unnamed;

import android.animation.ValueAnimator;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** ThumbUpAnimationListener on the card's thumb-up count. */
public class CountAnimationListener extends ThumbUpAnimationListener {
    public CountAnimationListener(GoChinaCardView view, ValueAnimator animator) {
        super(view, view.oilNumber, animator);
    }
}
