package unnamed;

import com.wellatro.slim.ui.widgets.NewsListView;

/** Hands a finished like request of the news list to its data source, which then shows the server's count. */
public class ListDataCallbackImpl implements ListDataCallback {

    private final NewsListView view;

    public ListDataCallbackImpl(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        NewsDataSource source = NewsListView.getDataSource(view);
        if (task instanceof ReadTracker && ((ReadTracker) task).isSuccess() && source != null) {
            ReadTracker like = (ReadTracker) task;
            source.updateLikeCount(like.getDocId(), like.getLikeCount(), false);
            view.notifyAdapterChanged();
        }
    }
}
