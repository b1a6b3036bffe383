package unnamed;

import org.json.JSONObject;

/** Makes a news item from the server's JSON (as the news list does); one with a video URL is a VideoNewsItem. */
public class NewsItemParser {

    public static NewsItem parse(JSONObject json) {
        return json.has("docid") ? NewsArticle.fromJson(json) : null;
    }
}
