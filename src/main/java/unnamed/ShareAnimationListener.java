/*
 * When the animation ends, adds the two prepared button views to the given FrameLayout, so they
 * appear only after the animation has finished. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** Once the share guide's image has grown, adds its two share buttons over it. */
public class ShareAnimationListener implements Animation.AnimationListener {
    private final FrameLayout root;
    private final View wechat;
    private final View timeline;

    public ShareAnimationListener(GoChinaCardView view, FrameLayout root, View wechat, View timeline) {
        this.root = root;
        this.wechat = wechat;
        this.timeline = timeline;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        root.addView(wechat);
        // Added last, timeline is drawn above wechat where the two overlap in the FrameLayout.
        root.addView(timeline);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
