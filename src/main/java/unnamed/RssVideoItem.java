package unnamed;

/** A video inside an article. playTime and loadingTime are filled in just for one report. */
public class RssVideoItem extends NewsItem {

    public String id;
    public String videoUrl;
    /** Seconds. */
    public int duration;
    public int playTime;
    public long loadingTime;

    public int getDuration() {
        return duration;
    }
}
