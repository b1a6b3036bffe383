/*
 * When the slide-out animation ends, clears it from the row and finds the list item at the saved
 * position. It then removes that item's article from the list's data source by docId and has the
 * adapter refresh. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.wellatro.slim.ui.widgets.NewsListView;

/** Once a disliked row has slid out, its article leaves the list's data and the list closes the gap. */
public class SlideOutAnimationListener implements Animation.AnimationListener {

    private final NewsListView view;
    private final View row;
    private final int position;

    public SlideOutAnimationListener(NewsListView view, View row, int height, int position) {
        this.view = view;
        this.row = row;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        row.clearAnimation();
        // Position must still point at the same item when the animation ends, and the item's data
        // is cast to NewsArticle.
        NewsListItem item = (NewsListItem) NewsListView.getItemList(view).get(position);
        // Removal from the data source goes by docId, not by position.
        NewsListView.getDataSource(view).remove(((NewsArticle) item.data).docId);
        view.notifyAdapterChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
