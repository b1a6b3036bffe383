package unnamed;

import org.json.JSONObject;

/** The GoChina thumb-up: one more for the document, answered with its new count. */
public class RequestTask extends ApiRequest {
    private int count = -1;

    public RequestTask(TaskListener listener, String docId) {
        super("interact/thumb-up", listener);
        addParam("docid", docId);
    }

    @Override
    protected void onResponse(JSONObject json) {
        count = json.optInt("count", -1);
    }

    /** The server's count after this thumb-up, or -1 when the request failed. */
    public int getCount() {
        return count;
    }
}
