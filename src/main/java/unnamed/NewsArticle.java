package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** NewsItem under the slim list's name; the list's items are made as this class from the server's JSON. */
public class NewsArticle extends NewsItem {

    public static NewsArticle fromJson(JSONObject json) {
        NewsArticle article = json.has("video_url") ? new VideoNewsItem() : new NewsArticle();
        article.docId = json.optString("docid", null);
        article.title = json.optString("title", null);
        article.impId = json.optString("impid", null);
        article.logMeta = json.optString("meta", null);
        article.source = json.optString("source", null);
        article.date = json.optString("date", null);
        article.url = json.optString("url", null);
        article.ctype = json.optString("ctype", "news");
        article.content = json.optString("content", null);
        article.sourceId = json.optString("source_id", null);
        article.imageUrl = json.optString("image", null);
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            article.imageUrls = new ArrayList<String>();
            for (int i = 0; i < images.length(); i++) {
                article.imageUrls.add(images.optString(i));
            }
        }
        article.displayType = json.optInt("dtype");
        article.cardType = json.optInt("card_type");
        if (json.has("card")) {
            article.card = NewsCard.fromJson(article.cardType, json.optJSONObject("card"));
        }
        article.flag = json.optInt("flag");
        article.mentions = json.optString("mentions", null);
        article.likeCount = json.optInt("like");
        article.commentCount = json.optInt("comment_count");
        article.liked = json.optBoolean("liked");
        if (article instanceof VideoCard) {
            ((VideoCard) article).readVideo(json);
        }
        return article;
    }
}
