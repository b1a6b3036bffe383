package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's offline download paths: a channel's cards, the documents behind news cards, and
 * their images as small PNGs drawn in each image's colour. One document names an image that the
 * store lacks, as a server may, so that image fails.
 */
public class OfflineRoutes {

    public static void install(final NewsApiServer server) {
        // channel id -> its cards, "id:type"
        final Map<String, String[]> channels = new LinkedHashMap<>();
        channels.put("tech", new String[]{"off_1:news", "off_2:news", "fn_explore:function"});
        channels.put("sport", new String[]{"off_3:news"});
        channels.put("world", new String[]{"off_4:news"});
        // document id -> title and its image ids
        final Map<String, String[]> docs = new LinkedHashMap<>();
        docs.put("off_1", new String[]{"New phone announced", "red", "green"});
        docs.put("off_2", new String[]{"Chip makers meet", "blue"});
        docs.put("off_3", new String[]{"Cup final tonight", "orange"});
        docs.put("off_4", new String[]{"Summit ends", "grey", "lost"});
        // image id -> colour
        final Map<String, Integer> images = new LinkedHashMap<>();
        images.put("red", 0xd03030);
        images.put("green", 0x30a040);
        images.put("blue", 0x3050d0);
        images.put("orange", 0xf09020);
        images.put("grey", 0x808080);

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
                    urls.put(server.baseUrl() + "offline/image?id=" + doc[i]);
                }
                documents.put(new JSONObject().put("docid", id).put("title", doc[0])
                        .put("content", "<p>" + doc[0] + ".</p>").put("image_urls", urls));
            }
            return NewsApiServer.ok().put("documents", documents);
        });
        server.rawRoute("offline/image", params -> {
            Integer colour = images.get(params.get("id"));
            if (colour == null) {
                throw new FileNotFoundException("no image " + params.get("id"));
            }
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16 * 16; i++) {
                image.setRGB(i % 16, i / 16, colour);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }
}
