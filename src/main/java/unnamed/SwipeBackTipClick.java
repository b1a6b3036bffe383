/*
 * A tap removes the article screen's swipe-back tip from its window and drops the activity's
 * reference to it.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** A tap on the swipe-back tip closes it. */
public class SwipeBackTipClick implements View.OnClickListener {

    private final BaseContentActivity activity;

    public SwipeBackTipClick(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.swipeBackView != null) {
            activity.windowManager.removeView(activity.swipeBackView);
            // Clearing the field makes later taps skip removal, since the view is already out of
            // the window.
            activity.swipeBackView = null;
        }
    }
}
