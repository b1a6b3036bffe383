package unnamed;

import android.content.ContentValues;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A channel's news, loaded from the server in pages, newest first: a refresh brings the items
 * newer than the first one held, more brings the next page. Its listeners hear each load end; a
 * paused source keeps the result for its list until it resumes. The items of each channel stay
 * cached while the app runs, for the next list that shows the channel.
 */
public class NewsDataSource {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_MORE = 1;
    static final int PAGE_SIZE = 10;

    private static final Map<String, LinkedList> channelCache = new HashMap<String, LinkedList>();
    private static HipuApplication cacheApp;

    private final String channelId;
    private LinkedList<NewsArticle> items = new LinkedList<NewsArticle>();
    private NewsListDataListener listener;
    private final List<NewsListDataListener> listeners = new ArrayList<NewsListDataListener>();
    private boolean loading;
    private boolean end;
    private boolean paused;
    private int[] pendingResult;
    private int newCount;
    /** The items came from the cache and the list has not been told of them yet. */
    private boolean cachedUnshown;
    /** The server's items that the user dropped: the next page starts after them too. */
    private int removed;

    public NewsDataSource(String channelId) {
        this.channelId = channelId;
    }

    private static synchronized Map<String, LinkedList> cache() {
        if (cacheApp != HipuApplication.getInstance()) {
            cacheApp = HipuApplication.getInstance();
            channelCache.clear();
        }
        return channelCache;
    }

    /** Starts the source for its list with the channel's cached items, if any, and loads the newest. */
    public void attach(NewsListDataListener listener, LinkedList<NewsArticle> known) {
        this.listener = listener;
        LinkedList cached = known != null ? known : cache().get(channelId);
        if (cached != null) {
            items = new LinkedList<NewsArticle>(cached);
            cachedUnshown = true;
        }
        load(0, MODE_REFRESH, false);
    }

    public boolean hasCache() {
        return !items.isEmpty();
    }

    public LinkedList getItems() {
        return items;
    }

    public void setListener(NewsListDataListener listener) {
        this.listener = listener;
    }

    public void addListener(NewsListDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NewsListDataListener listener) {
        listeners.remove(listener);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pendingResult != null && listener != null) {
            int[] result = pendingResult;
            pendingResult = null;
            listener.onDataLoadComplete(result[0], result[1] == 1, result[2]);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEnd() {
        return end;
    }

    /** How many items the last refresh brought. */
    public int getNewCount() {
        return newCount;
    }

    public boolean loadMore() {
        return load(items.size() + removed, MODE_MORE, false);
    }

    /**
     * Loads a page: a refresh the items newer than the first held (the first page when none is
     * held), more the page at start. Returns false while another load runs. clearImages drops the
     * cached images first, so that the list loads them again.
     */
    public boolean load(int start, final int mode, boolean clearImages) {
        if (loading) {
            return false;
        }
        loading = true;
        if (clearImages) {
            ImageLoader.getInstance().clear();
        }
        ApiRequest request = new ApiRequest("news/get-channel-news", new TaskListener() {
            @Override
            public void onTaskFinished(ApiTask task) {
                onLoaded(mode, (ApiRequest) task);
            }
        });
        request.addParam("channel_id", channelId);
        request.addParam("count", PAGE_SIZE);
        request.addParam("userid", AppSettings.getInstance().getUserSession().userId);
        if (mode == MODE_REFRESH && !items.isEmpty()) {
            request.addParam("since", items.getFirst().docId);
        } else {
            request.addParam("start", mode == MODE_REFRESH ? 0 : start);
        }
        request.dispatch();
        return true;
    }

    private void onLoaded(int mode, ApiRequest request) {
        loading = false;
        boolean changed = false;
        int msgId = R.string.network_error;
        if (request.isSuccess()) {
            JSONObject json = request.getResponse();
            AppSettings.getInstance().serverTime = json.optLong("server_time");
            JSONArray list = json.optJSONArray("result");
            LinkedList<NewsArticle> page = new LinkedList<NewsArticle>();
            for (int i = 0; list != null && i < list.length(); i++) {
                page.add(NewsArticle.fromJson(list.optJSONObject(i)));
            }
            if (mode == MODE_REFRESH) {
                newCount = page.size();
                items.addAll(0, page);
                msgId = 0;
            } else {
                items.addAll(page);
                end = json.optBoolean("end");
                msgId = 0;
            }
            changed = !page.isEmpty() || mode == MODE_MORE || cachedUnshown;
            cachedUnshown = false;
        }
        int action = mode == MODE_REFRESH ? 0 : 1;
        for (NewsListDataListener other : new ArrayList<NewsListDataListener>(listeners)) {
            other.onDataLoadComplete(action, changed, msgId);
        }
        if (listener == null) {
            return;
        }
        if (paused) {
            pendingResult = new int[] {action, changed ? 1 : 0, msgId};
        } else {
            listener.onDataLoadComplete(action, changed, msgId);
        }
    }

    /** The list has shown a refresh: it is reported with the number of new items. */
    public void onRefreshed() {
        ContentValues values = new ContentValues();
        values.put("name", "refreshChannel");
        values.put("channel_id", channelId);
        values.put("new_count", newCount);
        StatsReporter.reportEvent(0, values);
    }

    /** The list shows the items: they become the channel's cached items. */
    public void onLoadDone() {
        cache().put(channelId, new LinkedList<NewsArticle>(items));
    }

    /** Keeps only the items whose title holds the keyword. */
    public void applyKeyword(String keyword) {
        for (Iterator<NewsArticle> i = items.iterator(); i.hasNext(); ) {
            NewsArticle article = i.next();
            if (article.title == null || !article.title.contains(keyword)) {
                i.remove();
            }
        }
    }

    /** Sets the item's like count as the server gave it; notify tells the list to show it. */
    public void updateLikeCount(String docId, int likeCount, boolean notify) {
        for (NewsArticle article : items) {
            if (docId.equals(article.docId)) {
                article.likeCount = likeCount;
            }
        }
        if (notify && listener != null && !paused) {
            listener.onDataLoadComplete(2, true, 0);
        }
    }

    /** Drops the item of this docid, as when the user does not want it. */
    public void remove(String docId) {
        for (Iterator<NewsArticle> i = items.iterator(); i.hasNext(); ) {
            if (docId.equals(i.next().docId)) {
                i.remove();
                removed++;
            }
        }
    }
}
