package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.slim.R;
import com.wellatro.slim.ui.widgets.NewsListView;

/**
 * The status views of a news list page (news_list_page): loading, empty, and a hint at the top
 * ("N new") that hides after two seconds. attach sets up the page's list for a channel.
 */
public class ListStatusListener {

    private final View loadingView;
    private final View emptyView;
    private final TextView hintView;
    private final Runnable hideHint = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(View.GONE);
        }
    };

    public ListStatusListener(View page) {
        loadingView = page.findViewById(R.id.list_loading);
        emptyView = page.findViewById(R.id.list_empty);
        hintView = (TextView) page.findViewById(R.id.list_hint);
    }

    /** Shows the channel's news in the page's list; returns the list. */
    public static NewsListView attach(View page, int sourceType, String channelId, String channelName) {
        NewsListView list = (NewsListView) page.findViewById(R.id.news_list);
        list.setStatusListener(new ListStatusListener(page));
        Bundle params = new Bundle();
        params.putString("channelid", channelId);
        params.putString("channelname", channelName);
        list.setParams(sourceType, params);
        return list;
    }

    /**
     * The list's screen is back from an article: an article disliked there leaves the list, and the
     * row the article screen ended on comes into view.
     */
    public static void onReturn(NewsListView list) {
        AppSettings settings = AppSettings.getInstance();
        NewsDataSource source = NewsListView.getDataSource(list);
        if (settings.dislikedIndex >= 0 && source != null) {
            settings.dislikedIndex = -1;
            source.remove(HipuApplication.getInstance().lastDislikedDocId);
            list.notifyAdapterChanged();
        }
        if (settings.returnIndex >= 0 && NewsListView.getAdapter(list) != null) {
            list.selectPosition(settings.returnIndex);
        }
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message) {
        hintView.setText(message);
        hintView.setVisibility(View.VISIBLE);
        hintView.removeCallbacks(hideHint);
        hintView.postDelayed(hideHint, 2000);
    }
}
