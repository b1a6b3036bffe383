package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellatro.slim.ui.widgets.NewsListView;

/** A pull of the news list loads the newer news; the list's load result ends the refresh. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final NewsListView view;

    public RefreshListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        NewsDataSource source = NewsListView.getDataSource(view);
        if (source == null || !view.refreshEnabled) {
            view.onRefreshComplete();
        } else if (!source.isLoading()) {
            source.load(0, NewsDataSource.MODE_REFRESH, false);
        }
    }
}
