package unnamed;

/**
 * Records what the user did with an article on a page: opened the share screen or shared it, or
 * read it for a time (milliseconds), sent to the server's action log.
 */
public class ShareTracker extends Task {

    public ShareTracker(ListDataCallback callback) {
        super("interact/log-action", callback);
    }

    public void setParams(String docId, String channelId, String page) {
        setParams(docId, channelId, page, null);
    }

    public void setParams(String docId, String channelId, String page, String logMeta) {
        addParam("docid", docId);
        addParam("page", page);
        if (channelId != null) {
            addParam("channel_id", channelId);
        }
        if (logMeta != null) {
            addParam("meta", logMeta);
        }
    }

    public void setParams(String docId, String channelId, String page, String logMeta, long duration) {
        setParams(docId, channelId, page, logMeta);
        addParam("duration", duration);
    }

    public void track(String docId, String channelId, String page, String logMeta) {
        setParams(docId, channelId, page, logMeta);
    }
}
