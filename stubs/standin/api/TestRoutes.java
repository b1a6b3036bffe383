package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's paths for the internal test screens: the hybrid app's update check and its
 * files (appx/*), and the most liked articles (news/best) that the large-scale test pages through.
 */
public class TestRoutes {

    /** The newest hybrid app on the server; the app ships version 1. */
    static final int APP_VERSION = 2;

    public static void install(NewsApiServer server) {
        Map<String, String> appFiles = new LinkedHashMap<>();
        appFiles.put("index.html", "<html><body><div id=\"home\">Slim hybrid home</div><div id=\"about\">About</div></body></html>");
        appFiles.put("app.js", "document.title = 'Slim hybrid " + APP_VERSION + "';");
        List<Object[]> best = new ArrayList<>();
        best.add(new Object[] {"City opens its new river park", 214});
        best.add(new Object[] {"Local team wins the cup final", 987});
        best.add(new Object[] {"Ten quick dinners for busy weeks", 455});
        best.add(new Object[] {"Rail line to the coast reopens", 132});
        best.add(new Object[] {"Museum shows a lost painting", 603});

        server.route("appx/config", params -> {
            JSONArray files = new JSONArray();
            if (Integer.parseInt(params.getOrDefault("version", "0")) < APP_VERSION) {
                for (Map.Entry<String, String> file : appFiles.entrySet()) {
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(file.getValue().getBytes(StandardCharsets.UTF_8));
                    files.put(new JSONObject().put("name", file.getKey()).put("md5", String.format("%032x", new BigInteger(1, md5))));
                }
            }
            JSONArray locations = new JSONArray()
                    .put(new JSONObject().put("name", "home").put("path", "index.html#home"))
                    .put(new JSONObject().put("name", "about").put("path", "index.html#about"));
            return NewsApiServer.ok().put("version", APP_VERSION).put("files", files).put("locations", locations);
        });
        server.rawRoute("appx/file", params -> {
            String content = appFiles.get(params.get("name"));
            if (content == null || !String.valueOf(APP_VERSION).equals(params.get("version"))) {
                throw new IllegalArgumentException("no file " + params.get("name") + " in version " + params.get("version"));
            }
            return content.getBytes(StandardCharsets.UTF_8);
        });
        server.route("news/best", params -> {
            List<Object[]> sorted = new ArrayList<>(best);
            sorted.sort(Comparator.comparing(article -> -(Integer) article[1]));
            int count = Integer.parseInt(params.getOrDefault("count", "10"));
            int from = Math.min(sorted.size(), Integer.parseInt(params.getOrDefault("page", "0")) * count);
            JSONArray items = new JSONArray();
            for (Object[] article : sorted.subList(from, Math.min(sorted.size(), from + count))) {
                items.put(new JSONObject().put("title", article[0]).put("likes", article[1]));
            }
            return NewsApiServer.ok().put("items", items);
        });
    }
}
