package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/** Fetches articles by docid, with their content, and keeps them in the NewsCache. */
public class NewsFetchTask extends Task {

    private final LinkedList<NewsArticle> news = new LinkedList<NewsArticle>();
    private boolean cache;

    public NewsFetchTask(ListDataCallback callback) {
        super("news/get-news-content", callback);
    }

    /** withContent asks for the article bodies; cache keeps the fetched articles in the NewsCache. */
    public void setDocIds(String[] docIds, boolean withContent, boolean cache) {
        addParam("docids", android.text.TextUtils.join(",", docIds));
        addParam("content", withContent);
        addParam("userid", AppSettings.getInstance().getUserSession().userId);
        this.cache = cache;
    }

    @Override
    protected void onResponse(JSONObject json) {
        JSONArray documents = json.optJSONArray("documents");
        for (int i = 0; documents != null && i < documents.length(); i++) {
            NewsArticle article = NewsArticle.fromJson(documents.optJSONObject(i));
            news.add(article);
            if (cache) {
                NewsCache.save(article);
            }
        }
    }

    public LinkedList<NewsArticle> getNews() {
        return news;
    }
}
