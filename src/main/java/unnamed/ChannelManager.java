package unnamed;

import android.text.TextUtils;

import com.wellatro.news.HipuApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel groups of the home bar and each group's channels, as the API server last gave them.
 * They are kept in the settings, so a later start has them before the network answers. The group
 * manager and ChannelCache are this store under other names.
 */
public class ChannelManager {
    private static ChannelManager instance;

    private final HipuApplication app = HipuApplication.getInstance();
    private final List<ChannelItem> groups = new ArrayList<ChannelItem>();
    /** Loaded channels by group id, also for a group that the group list does not hold (yet). */
    private final Map<String, List<Channel>> channels = new HashMap<String, List<Channel>>();
    private final List<Runnable> groupListeners = new ArrayList<Runnable>();

    ChannelManager() {
        JSONArray saved;
        try {
            saved = new JSONArray(PreferenceHelper.getString("channel_groups", "[]"));
        } catch (JSONException e) {
            saved = new JSONArray();
        }
        setGroups(saved);
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null || instance.app != HipuApplication.getInstance()) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public List<ChannelItem> getGroups() {
        return groups;
    }

    public ChannelItem getGroup(String groupId) {
        for (ChannelItem group : groups) {
            if (group.id.equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /** The id of the group with this name that was made from fromId, or null. */
    public String getGroupIdByName(String name, String fromId) {
        for (ChannelItem group : groups) {
            if (TextUtils.equals(name, group.name) && TextUtils.equals(fromId, group.fromId)) {
                return group.id;
            }
        }
        return null;
    }

    /** The group's channels, or null while they are not loaded. */
    public List<Channel> getChannels(String groupId) {
        return channels.get(groupId);
    }

    /** Drops every loaded channel list, so that each group loads its channels again. */
    public void invalidate() {
        channels.clear();
        for (ChannelItem group : groups) {
            group.channels = null;
        }
        save();
    }

    /** Calls the listener on the UI thread each time the group list changes. */
    public void addGroupListener(Runnable listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(Runnable listener) {
        groupListeners.remove(listener);
    }

    /** Loads the group list from the API server; the groups keep their loaded channels. */
    public void loadGroups() {
        new ApiRequest("group/get-groups", task -> {
            ApiRequest request = (ApiRequest) task;
            if (request.isSuccess()) {
                setGroups(request.getResponse().optJSONArray("groups"));
                save();
                for (Runnable listener : new ArrayList<Runnable>(groupListeners)) {
                    listener.run();
                }
            }
        }).dispatch();
    }

    /** Loads one group's channels from the API server, then runs done (also when that failed). */
    public void loadChannels(final String groupId, final Runnable done) {
        ApiRequest request = new ApiRequest("channel/get-group-channels", task -> {
            ApiRequest answer = (ApiRequest) task;
            if (answer.isSuccess()) {
                ChannelItem loaded = new ChannelItem();
                loaded.setChannels(answer.getResponse().optJSONArray("channels"));
                channels.put(groupId, loaded.channels);
                ChannelItem group = getGroup(groupId);
                if (group != null) {
                    group.channels = loaded.channels;
                }
                save();
            }
            done.run();
        });
        request.addParam("group_id", groupId);
        request.dispatch();
    }

    private void setGroups(JSONArray list) {
        groups.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            ChannelItem group = new ChannelItem().read(list.optJSONObject(i));
            if (group.channels != null) {
                channels.put(group.id, group.channels);
            }
            group.channels = channels.get(group.id);
            groups.add(group);
        }
    }

    private void save() {
        JSONArray list = new JSONArray();
        for (ChannelItem group : groups) {
            list.put(group.toJson());
        }
        PreferenceHelper.putString("channel_groups", list.toString());
    }
}
