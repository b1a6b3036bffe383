package unnamed;

/** An API request that a screen starts and keeps (addCallback); its answer tells the HTTP and the API status. */
public abstract class Task extends ApiRequest {

    /** Whether one side of a request went well. */
    public static class Status {
        private final boolean ok;

        Status(boolean ok) {
            this.ok = ok;
        }

        public boolean isOk() {
            return ok;
        }
    }

    private String docId;

    protected Task(String path, TaskListener listener) {
        super(path, listener);
    }

    /** The article that a request on an article is about, where it came from, and who asks. */
    protected void addArticleParams(String docId, String channelId, int sourceType, boolean inContent, String from) {
        this.docId = docId;
        addParam("docid", docId);
        addParam("channel_id", channelId);
        addParam("source_type", sourceType);
        addParam("in_content", inContent);
        addParam("userid", AppSettings.getInstance().getUserSession().userId);
        if (from != null) {
            addParam("from", from);
        }
    }

    public String getDocId() {
        return docId;
    }

    public void start() {
        dispatch();
    }

    public void send() {
        start();
    }

    /** The server answered with JSON. */
    public Status getHttpStatus() {
        return new Status(getErrorCode() != ERROR_NETWORK);
    }

    /** The answer's code is 0. */
    public Status getApiStatus() {
        return new Status(isSuccess());
    }
}
