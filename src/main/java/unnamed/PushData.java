package unnamed;

import org.json.JSONObject;

/**
 * A push as its JSON payload gives it: the PushMessage that home's dialog shows, with its type and
 * target (the channel, topic or page that it opens). "docid" names the article of a news push.
 */
public class PushData extends PushMessage {
    public String type;
    public ChannelInfo target;

    /** Null when the payload names no type; target is always filled, empty when not given. */
    public static PushData fromJson(JSONObject json) {
        PushData data = new PushData();
        data.type = json.optString("type", null);
        if (data.type == null) {
            return null;
        }
        data.title = json.optString("title", null);
        data.message = json.optString("message", null);
        data.extra = new Extra();
        data.extra.type = data.type;
        data.extra.docid = json.optString("docid", null);
        JSONObject target = json.optJSONObject("target");
        data.target = ChannelInfo.fromJson(target == null ? new JSONObject() : target);
        return data;
    }
}
