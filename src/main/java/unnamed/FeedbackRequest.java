package unnamed;

/** Tells the server that the user does not want an article, with the reason (option) chosen. */
public class FeedbackRequest extends Task {

    public FeedbackRequest(ListDataCallback callback) {
        super("interact/dislike-news", callback);
    }

    public void setParams(String docId, String channelId, int sourceType, int option, boolean inContent, String from) {
        addArticleParams(docId, channelId, sourceType, inContent, from);
        addParam("reason", option);
    }
}
