package unnamed;

import com.wellatro.slim.ui.widgets.NewsListView;

/** Brings the row chosen by selectPosition into view and marks it. */
public class ScrollToPositionTask implements Runnable {

    private final NewsListView view;

    public ScrollToPositionTask(NewsListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int position = NewsListView.getSelectedPosition(view);
        view.getRefreshableView().setSelectionFromTop(position, NewsListView.getScrollOffset(view));
        NewsListView.selectItem(view, position);
    }
}
