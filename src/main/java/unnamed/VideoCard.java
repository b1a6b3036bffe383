package unnamed;

import org.json.JSONObject;

/**
 * A news item that plays a video in its list cell (its row's displayType is 20). Type 21 rows show
 * the title over the video.
 */
public class VideoCard extends NewsArticle {

    public int type;
    public String videoUrl;
    /** Seconds. */
    public int duration;
    public String channelId;
    public int pageType;

    /** Reads the video's fields of an item that the server sent with a video URL. */
    void readVideo(JSONObject json) {
        videoUrl = json.optString("video_url");
        duration = json.optInt("duration");
        type = json.optInt("video_type");
        channelId = json.optString("channel_id", null);
    }
}
