package unnamed;

/** Tells the server how long a list video was watched when it ended. */
public class PlayEndReportTask extends ApiRequest {

    public PlayEndReportTask(TaskListener listener) {
        super("video/play-end", listener);
    }

    public void setParams(String docId, String channelId, String impId, String source, int playTime,
                          int duration, int pageType) {
        addParam("docid", docId);
        addParam("channelid", channelId);
        addParam("impid", impId);
        addParam("source", source);
        addParam("playtime", playTime);
        addParam("duration", duration);
        addParam("pagetype", pageType);
    }
}
