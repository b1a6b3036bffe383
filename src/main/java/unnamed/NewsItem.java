package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** One news item of a list or an article screen; the intents carry it as the "news" extra. */
public class NewsItem implements Serializable {

    public String docId;
    public String title;

    // what the list cards read
    public String id;
    public String url;
    public String impId;
    public String logMeta;
    public String itemType;
    public String sourceId;
    public String statsSource;
    public String statsExtra;
    /** The item's card type, a number of report.protoc.Card. */
    public int cardType;

    public String getDocId() {
        return docId;
    }

    /** Reads the fields that every item of a list has. */
    public NewsItem read(JSONObject json) {
        id = json.optString("itemid", null);
        docId = json.optString("docid", id);
        title = json.optString("title", null);
        url = json.optString("url", null);
        impId = json.optString("impid", null);
        logMeta = json.optString("meta", null);
        itemType = json.optString("ctype", null);
        sourceId = json.optString("source_id", null);
        statsSource = json.optString("source", null);
        statsExtra = json.optString("extra", null);
        return this;
    }

    /** Hears about changes of a news item. */
    public interface NewsItemListener {
    }
}
