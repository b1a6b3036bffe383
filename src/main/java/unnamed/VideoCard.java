package unnamed;

/** A news item that plays a video in its list cell. Type 21 rows show the title over the video. */
public class VideoCard extends NewsItem {

    public int type;
    public String videoUrl;
    /** Seconds. */
    public int duration;
    public String channelId;
    public String source;
    public int pageType;
}
