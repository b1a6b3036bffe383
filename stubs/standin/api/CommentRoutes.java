package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The API stand-in's comments: each news item's comments (newest first), each with its replies
 * (oldest first). "comment/list" lists them for a docid, "comment/add" adds a comment or a reply.
 */
public class CommentRoutes {

    private final Map<String, List<JSONObject>> byDoc = new HashMap<>();
    private int lastId;

    public static void install(NewsApiServer server) {
        CommentRoutes store = new CommentRoutes();
        String[] names = {"Lin", "Mia", "Chen", "Olga", "Sam", "Ravi", "Ana", "Tom"};
        for (String doc : new String[]{"0F1a2b3c", "0F4d5e6f"}) {
            for (int i = 0; i < names.length; i++) {
                JSONObject comment = store.add(doc, names[i], "Comment " + (i + 1) + " by " + names[i], null);
                if (i % 3 == 0) {
                    store.add(doc, names[(i + 1) % names.length], "Reply to " + names[i], comment);
                }
            }
        }
        server.route("comment/list", store::list);
        server.route("comment/add", store::add);
    }

    private synchronized JSONObject list(Map<String, String> params) throws Exception {
        String doc = params.get("docid");
        if (doc == null || doc.isEmpty()) {
            return NewsApiServer.error(20, "no docid");
        }
        List<JSONObject> comments = byDoc.getOrDefault(doc, new ArrayList<>());
        return NewsApiServer.ok().put("docid", doc).put("comments", new JSONArray(comments));
    }

    private synchronized JSONObject add(Map<String, String> params) throws Exception {
        String doc = params.get("docid");
        String text = params.getOrDefault("comment", "").trim();
        if (doc == null || doc.isEmpty()) {
            return NewsApiServer.error(20, "no docid");
        }
        if (text.isEmpty()) {
            return NewsApiServer.error(21, "empty comment");
        }
        JSONObject parent = null;
        if (params.containsKey("reply_id")) {
            for (JSONObject comment : byDoc.getOrDefault(doc, new ArrayList<>())) {
                if (comment.getString("id").equals(params.get("reply_id"))) {
                    parent = comment;
                }
            }
            if (parent == null) {
                return NewsApiServer.error(22, "no such comment");
            }
        }
        String nickname = params.getOrDefault("nickname", "Guest");
        return NewsApiServer.ok().put("comment", add(doc, nickname, text, parent));
    }

    private JSONObject add(String doc, String nickname, String text, JSONObject parent) {
        try {
            JSONObject comment = new JSONObject().put("id", "c" + ++lastId).put("nickname", nickname)
                    .put("comment", text).put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            if (parent != null) {
                parent.getJSONArray("replies").put(comment.put("reply_id", parent.getString("id")));
            } else {
                byDoc.computeIfAbsent(doc, d -> new ArrayList<>()).add(0, comment.put("replies", new JSONArray()));
            }
            return comment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
