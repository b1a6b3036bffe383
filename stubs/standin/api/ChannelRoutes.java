package standin.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's home routes: the channel groups shown on the home bar with their channels, one group's channels,
 * the server-side flags the home screen asks for, and the installed-app list it uploads.
 */
public class ChannelRoutes {

    /** Group id to the group: id, fromId, name, type and its channels. */
    final Map<String, JSONObject> groups = new LinkedHashMap<>();
    final Map<String, Boolean> flags = new LinkedHashMap<>();
    final List<String> uploadedApps = new ArrayList<>();

    public static void install(NewsApiServer server) {
        ChannelRoutes store = new ChannelRoutes();
        try {
            store.seed(server.baseUrl());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.rawRoute("page/shop", params -> "<html><body><h1>Deals</h1></body></html>".getBytes("UTF-8"));
        server.route("group/get-groups", params -> {
            return NewsApiServer.ok().put("groups", new JSONArray(store.groups.values()));
        });
        server.route("channel/get-group-channels", params -> {
            JSONObject group = store.groups.get(params.get("group_id"));
            if (group == null) {
                return NewsApiServer.error(40, "no such group");
            }
            return NewsApiServer.ok().put("group_id", group.get("id")).put("channels", group.get("channels"));
        });
        server.route("config/get-flag", params -> {
            String key = params.get("key");
            boolean value = "send_app_list".equals(key) ? store.uploadedApps.isEmpty() : store.flags.getOrDefault(key, false);
            return NewsApiServer.ok().put("key", key).put("value", value);
        });
        server.route("app/upload-list", params -> {
            store.uploadedApps.clear();
            for (String app : params.getOrDefault("apps", "").split(",")) {
                if (!app.isEmpty()) {
                    store.uploadedApps.add(app);
                }
            }
            return NewsApiServer.ok().put("count", store.uploadedApps.size());
        });
    }

    private void seed(String baseUrl) throws JSONException {
        group("g114", "Style", "group", "c101:Top", "c102:Street", "c103:\u89c6\u9891");
        group("g181", "Sports", "groupext3", "c201:Football", "c202:Tennis");
        group("g184", "Video", "groupext4", "c301:Clips", "c302:Movies");
        group("g190", "Shop", "groupurl", "c401:Deals").getJSONArray("channels").getJSONObject(0).put("url", baseUrl + "page/shop");
        flags.put("recv_push", true);
        flags.put("clear_image_cache", false);
        flags.put("chn_list_update", false);
    }

    /** Adds a group whose channels are given as "id:name". */
    private JSONObject group(String id, String name, String type, String... channels) throws JSONException {
        JSONArray list = new JSONArray();
        for (String channel : channels) {
            String[] parts = channel.split(":", 2);
            list.put(new JSONObject().put("id", parts[0]).put("fromId", parts[0]).put("name", parts[1]).put("type", "channel"));
        }
        JSONObject group = new JSONObject().put("id", id).put("fromId", id).put("name", name).put("type", type).put("channels", list);
        groups.put(id, group);
        return group;
    }
}
