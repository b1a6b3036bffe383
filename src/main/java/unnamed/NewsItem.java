package unnamed;

import java.io.Serializable;

/** One news item of a list or an article screen; the intents carry it as the "news" extra. */
public class NewsItem implements Serializable {

    public String docId;
    public String title;

    public String getDocId() {
        return docId;
    }

    /** Hears about changes of a news item. */
    public interface NewsItemListener {
    }
}
