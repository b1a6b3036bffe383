package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** A channel: its id, the id it was made from, its name and type, and a page url for web channels. */
public class ChannelInfo implements Serializable {
    public String id;
    public String fromId;
    public String name;
    public String type;
    public String url;

    public static ChannelInfo fromJson(JSONObject json) {
        return json == null ? null : new ChannelInfo().read(json);
    }

    ChannelInfo read(JSONObject json) {
        id = json.optString("id", null);
        fromId = json.optString("fromId", id);
        name = json.optString("name", null);
        type = json.optString("type", null);
        url = json.optString("url", null);
        return this;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("fromId", fromId).put("name", name).put("type", type).put("url", url);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
