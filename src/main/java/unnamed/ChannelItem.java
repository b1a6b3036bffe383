package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel group, one tab of the home bar. type "groupurl" is a web page, "groupext3" and
 * "groupext4" pick other channel fragments. channels stays null until the group's channels load.
 */
public class ChannelItem extends ChannelInfo {
    public List<Channel> channels;

    @Override
    ChannelItem read(JSONObject json) {
        super.read(json);
        setChannels(json.optJSONArray("channels"));
        return this;
    }

    void setChannels(JSONArray list) {
        if (list == null) {
            return;
        }
        channels = new ArrayList<Channel>();
        for (int i = 0; i < list.length(); i++) {
            channels.add((Channel) new Channel().read(list.optJSONObject(i)));
        }
    }

    @Override
    JSONObject toJson() {
        JSONObject json = super.toJson();
        if (channels != null) {
            JSONArray list = new JSONArray();
            for (Channel channel : channels) {
                list.put(channel.toJson());
            }
            try {
                json.put("channels", list);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }
}
