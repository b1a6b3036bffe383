package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in's splash ads: the list with the server's time, seeded with one ad valid for a day. */
public class SplashRoutes {

    static List<JSONObject> install(NewsApiServer server) {
        List<JSONObject> ads = new CopyOnWriteArrayList<>();
        long now = System.currentTimeMillis();
        try {
            ads.add(new JSONObject()
                    .put("aid", 1001).put("adsfrom", "standin").put("dspName", "Local DSP")
                    .put("duration", 3).put("start_time", now - 3600_000L).put("end_time", now + 86400_000L)
                    .put("displayType", 1).put("displayProbability", 1.0)
                    .put("click_url", server.baseUrl() + "ad/click?aid=1001")
                    .put("image_url", Images.url(server, 96, 160, 0xE8A33D))
                    .put("view_monitor_urls", new JSONArray().put(server.baseUrl() + "ad/view?aid=1001"))
                    .put("click_monitor_urls", new JSONArray())
                    .put("max", 3).put("report", 1).put("type", 1).put("tid", 7).put("eid", 8).put("ex", "")
                    .put("channel_id", "c1").put("channel_name", "Headlines").put("channel_type", "news")
                    .put("docid", "d1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("ad/splash", params -> {
            JSONArray list = new JSONArray();
            for (JSONObject ad : ads) {
                list.put(new JSONObject(ad.toString()));
            }
            return NewsApiServer.ok().put("server_time", System.currentTimeMillis()).put("ads", list);
        });
        return ads;
    }
}
