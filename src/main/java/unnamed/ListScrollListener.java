package unnamed;

import android.widget.AbsListView;

import com.wellatro.slim.ui.widgets.NewsListView;

/**
 * The news list's scrolling: the sticky date header follows the rows, an open panel closes, a
 * fling holds back image loads until the list rests, and reaching the end loads more.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final NewsListView view;

    public ListScrollListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int state) {
        if (state != SCROLL_STATE_IDLE) {
            NewsListView.closeFeedbackPanel(view);
        }
        boolean wasPending = NewsListView.isImageLoadPending(view);
        NewsListView.setImageLoadPending(view, state == SCROLL_STATE_FLING);
        if (wasPending && state == SCROLL_STATE_IDLE) {
            view.notifyAdapterChanged();
        }
    }

    @Override
    public void onScroll(AbsListView list, int first, int visible, int total) {
        if (view.hasStickyDateHeader()) {
            NewsListView.syncStickyHeader(view);
        }
        NewsDataSource source = NewsListView.getDataSource(view);
        if (total > 1 && first + visible >= total && source != null && !source.isLoading() && !source.isEnd()
                && !source.getItems().isEmpty()) {
            source.loadMore();
        }
    }
}
