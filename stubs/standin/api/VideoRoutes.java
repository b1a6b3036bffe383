package standin.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in's videos (NewsRoutes lists a channel's videos as its video rows), the videos
 * recommended at the end of one, and the video reports (play end, recommended items shown), which
 * go to the server's reports. Video URLs point at this server's media path on this machine.
 */
public class VideoRoutes {

    private static final Map<NewsApiServer, VideoRoutes> STORES = new WeakHashMap<>();

    /** The seeded videos, each: docid, title, video_url, duration (s), video_type, channel_id. */
    final List<JSONObject> videos = new ArrayList<>();

    /** A channel's videos in a running stand-in's store; the news list shows them as video rows. */
    static synchronized List<JSONObject> videos(NewsApiServer server, String channelId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : STORES.get(server).videos) {
            if (video.getString("channel_id").equals(channelId)) {
                list.add(video);
            }
        }
        return list;
    }

    public static void install(NewsApiServer server) {
        VideoRoutes store = new VideoRoutes();
        synchronized (VideoRoutes.class) {
            STORES.put(server, store);
        }
        try {
            store.seed(server.baseUrl() + "media/");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.route("video/recommend", params -> {
            JSONObject played = store.find(params.get("docid"));
            if (played == null) {
                return NewsApiServer.error(41, "no such video");
            }
            return NewsApiServer.ok().put("recommend_video", store.recommend(played, params.get("source_docid")));
        });
        server.route("video/play-end", params -> report(server, "play_end", params));
        server.route("video/related-report", params -> report(server, "related_shown", params));
    }

    private static JSONObject report(NewsApiServer server, String type, Map<String, String> params) {
        params.put("type", type);
        server.reports.add(params);
        return NewsApiServer.ok();
    }

    private void seed(String media) throws JSONException {
        video(media, "v1", "Street food at night", 60, 21, "c103");
        video(media, "v2", "Morning surf", 45, 23, "c103");
        video(media, "v3", "City cycling", 30, 21, "c301");
        video(media, "v4", "Mountain trail", 90, 21, "c301");
        video(media, "v5", "Harbour lights", 20, 21, "c302");
    }

    private void video(String media, String id, String title, int seconds, int type, String channel) throws JSONException {
        videos.add(new JSONObject().put("docid", id).put("title", title).put("video_url", media + id + ".mp4")
                .put("duration", seconds).put("video_type", type).put("channel_id", channel)
                .put("impid", "imp-" + id).put("meta", "video"));
    }

    private JSONObject find(String docId) {
        for (JSONObject video : videos) {
            if (video.optString("docid").equals(docId)) {
                return video;
            }
        }
        return null;
    }

    /** Up to four other videos, those of the played one's channel first; never its source. */
    private JSONArray recommend(JSONObject played, String sourceDocId) throws JSONException {
        JSONArray list = new JSONArray();
        for (int pass = 0; pass < 2; pass++) {
            for (JSONObject video : videos) {
                boolean sameChannel = video.getString("channel_id").equals(played.getString("channel_id"));
                String id = video.getString("docid");
                if (sameChannel == (pass == 0) && !id.equals(played.getString("docid"))
                        && !id.equals(sourceDocId) && list.length() < 4) {
                    list.put(video);
                }
            }
        }
        return list;
    }
}
