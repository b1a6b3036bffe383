package unnamed;

import com.wellatro.slim.ui.content.BaseContentActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

/**
 * Hands finished requests on. For the news list: a like, whose count its data source then shows.
 * For the article screen: a fetched article, a like or a dislike, each to its screen method.
 */
public class ListDataCallbackImpl implements ListDataCallback {

    private final NewsListView view;
    private final BaseContentActivity activity;

    public ListDataCallbackImpl(NewsListView view) {
        this.view = view;
        this.activity = null;
    }

    public ListDataCallbackImpl(BaseContentActivity activity) {
        this.view = null;
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        if (activity != null) {
            if (task instanceof NewsFetchTask) {
                BaseContentActivity.dispatchFetchResult(activity, (Task) task);
            } else if (task instanceof FeedbackRequest) {
                BaseContentActivity.dispatchFeedbackResult(activity, (Task) task);
            } else if (task instanceof ReadTracker) {
                BaseContentActivity.dispatchLikeResult(activity, (Task) task);
            }
            return;
        }
        NewsDataSource source = NewsListView.getDataSource(view);
        if (task instanceof ReadTracker && ((ReadTracker) task).isSuccess() && source != null) {
            ReadTracker like = (ReadTracker) task;
            source.updateLikeCount(like.getDocId(), like.getLikeCount(), false);
            view.notifyAdapterChanged();
        }
    }
}
