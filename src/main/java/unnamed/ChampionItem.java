package unnamed;

import org.json.JSONObject;

/** One champion of the champion card: name, event, photo, and the channel a tap opens. */
public class ChampionItem {
    public String name;
    public String event;
    public String photoUrl;
    /** "channel" items open their channel; others only show. */
    public String type;
    public String channelId;

    public ChampionItem read(JSONObject json) {
        name = json.optString("name", null);
        event = json.optString("event", null);
        photoUrl = json.optString("photo", null);
        type = json.optString("type", "");
        channelId = json.optString("channel_id", null);
        return this;
    }
}
