package unnamed;

import org.json.JSONObject;

/**
 * Likes an article, or takes the like back when the user has liked it already: the server turns
 * the user's like over and answers with the article's like count.
 */
public class ReadTracker extends Task {

    private int likeCount;

    public ReadTracker(ListDataCallback callback) {
        super("interact/like-news", callback);
    }

    public void submit(String docId, String channelId, int displayType, int sourceType, boolean inContent, String from) {
        addArticleParams(docId, channelId, sourceType, inContent, from);
        addParam("dtype", displayType);
    }

    public void setParams(String docId, String channelId, int displayType, int sourceType, boolean inContent, String from) {
        submit(docId, channelId, displayType, sourceType, inContent, from);
    }

    @Override
    protected void onResponse(JSONObject json) {
        likeCount = json.optInt("like");
        if (json.has("question")) {
            AppSettings.getInstance().pendingQuestion = QuestionInfo.fromJson(json.optJSONObject("question"));
        }
    }

    public int getLikeCount() {
        return likeCount;
    }
}
