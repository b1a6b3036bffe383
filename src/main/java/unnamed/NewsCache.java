package unnamed;

import com.wellatro.news.HipuApplication;

import java.util.HashMap;
import java.util.Map;

/** The articles the app has fetched or changed, by docid, so that each screen shows the same state. */
public class NewsCache {

    private static final Map<String, NewsArticle> news = new HashMap<String, NewsArticle>();
    private static HipuApplication app;

    /** The cache of the running application; a new one starts empty. */
    private static Map<String, NewsArticle> news() {
        if (app != HipuApplication.getInstance()) {
            app = HipuApplication.getInstance();
            news.clear();
        }
        return news;
    }

    public static synchronized void save(NewsArticle article) {
        if (article != null && article.docId != null) {
            news().put(article.docId, article);
        }
    }

    public static synchronized NewsArticle getNews(String docId) {
        return news().get(docId);
    }

    /** The cached article when its content is there, else null. */
    public static synchronized NewsArticle getContent(String docId) {
        NewsArticle article = news().get(docId);
        return article != null && article.content != null ? article : null;
    }

    public static synchronized void remove(String docId) {
        news().remove(docId);
    }
}
