package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's offline download paths: a channel's cards and the documents behind news cards,
 * whose images are the stand-in's generated PNGs. One document names an image that the server
 * lacks, as a real one may, so that image fails.
 */
public class OfflineRoutes {

    public static void install(final NewsApiServer server) {
        // channel id -> its cards, "id:type"
        final Map<String, String[]> channels = new LinkedHashMap<>();
        channels.put("tech", new String[]{"off_1:news", "off_2:news", "fn_explore:function"});
        channels.put("sport", new String[]{"off_3:news"});
        channels.put("world", new String[]{"off_4:news"});
        // document id -> title and its images' colours; "lost" names an image the server lacks
        final Map<String, String[]> docs = new LinkedHashMap<>();
        docs.put("off_1", new String[]{"New phone announced", "D03030", "30A040"});
        docs.put("off_2", new String[]{"Chip makers meet", "3050D0"});
        docs.put("off_3", new String[]{"Cup final tonight", "F09020"});
        docs.put("off_4", new String[]{"Summit ends", "808080", "lost"});

        server.route("offline/channel-cards", params -> {
            String[] cards = channels.get(params.get("channel_id"));
            if (cards == null) {
                return NewsApiServer.error(34, "no such channel");
            }
            JSONArray result = new JSONArray();
            for (String card : cards) {
                String[] parts = card.split(":");
                String title = docs.containsKey(parts[0]) ? docs.get(parts[0])[0] : parts[0];
                result.put(new JSONObject().put("id", parts[0]).put("ctype", parts[1]).put("title", title));
            }
            return NewsApiServer.ok().put("result", result);
        });
        server.route("offline/documents", params -> {
            JSONArray documents = new JSONArray();
            for (String id : params.get("docids").split(",")) {
                String[] doc = docs.get(id);
                if (doc == null) {
                    continue;
                }
                JSONArray urls = new JSONArray();
                for (int i = 1; i < doc.length; i++) {
                    urls.put("lost".equals(doc[i]) ? server.baseUrl() + "image/lost.png"
                            : Images.url(server, 16, 16, Integer.parseInt(doc[i], 16)));
                }
                documents.put(new JSONObject().put("docid", id).put("title", doc[0])
                        .put("content", "<p>" + doc[0] + ".</p>").put("image_urls", urls));
            }
            return NewsApiServer.ok().put("documents", documents);
        });
    }
}
