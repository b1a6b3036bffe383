package unnamed;

import org.json.JSONObject;

/** Makes a news item from the server's JSON; one with a video URL becomes a VideoNewsItem. */
public class NewsItemParser {

    public static NewsItem parse(JSONObject json) {
        if (!json.has("docid")) {
            return null;
        }
        NewsItem item;
        if (json.has("video_url")) {
            VideoNewsItem video = new VideoNewsItem();
            video.videoUrl = json.optString("video_url");
            video.duration = json.optInt("duration");
            video.type = json.optInt("video_type");
            video.channelId = json.optString("channel_id", null);
            video.source = json.optString("source", null);
            item = video;
        } else {
            item = new NewsItem();
        }
        item.docId = json.optString("docid");
        item.title = json.optString("title");
        item.impId = json.optString("impid", null);
        item.logMeta = json.optString("meta", null);
        return item;
    }
}
