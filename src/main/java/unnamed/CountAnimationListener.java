/*
 * Runs the parent ThumbUpAnimationListener's update on the card's oilNumber view only while the
 * card's item is not yet liked; once liked is set, later animation frames leave the number as it
 * stands.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** ThumbUpAnimationListener on the card's thumb-up count, until the server's count has come. */
public class CountAnimationListener extends ThumbUpAnimationListener {
    private final GoChinaCardView view;

    public CountAnimationListener(GoChinaCardView view, ValueAnimator animator) {
        super(view, view.oilNumber, animator);
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!GoChinaCardView.getItem(view).liked) {
            super.onAnimationUpdate(animation);
        }
    }
}
