package unnamed;

/** One item of a news list. */
public class NewsItem {

    public String docId;
    public String title;
    public String impId;
    public String logMeta;
}
