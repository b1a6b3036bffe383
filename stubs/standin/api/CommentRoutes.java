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
 * The API stand-in's comments on NewsRoutes' articles: each article's comments (newest first), each
 * with its replies (oldest first). "comment/list" lists them for a docid, "comment/add-comment" adds
 * a comment or, with reply_id, a reply, under the name of its userid's account. The first two articles come with comments.
 */
public class CommentRoutes {

    private final NewsApiServer server;
    private final Map<String, List<JSONObject>> byDoc = new HashMap<>();
    private int lastId;

    private CommentRoutes(NewsApiServer server) {
        this.server = server;
    }

    /** Seeds the store and adds its routes; the server keeps it as its comments. */
    public static CommentRoutes install(NewsApiServer server) {
        CommentRoutes store = new CommentRoutes(server);
        String[] names = {"Lin", "Mia", "Chen", "Olga", "Sam", "Ravi", "Ana", "Tom"};
        for (String doc : new String[]{"n1", "n2"}) {
            for (int i = 0; i < names.length; i++) {
                JSONObject comment = store.add(doc, names[i], "Comment " + (i + 1) + " by " + names[i], null);
                if (i % 3 == 0) {
                    store.add(doc, names[(i + 1) % names.length], "Reply to " + names[i], comment);
                }
            }
        }
        server.route("comment/list", store::list);
        server.route("comment/add-comment", store::add);
        return store;
    }

    /** The article's comments and replies. */
    public synchronized int count(String docId) {
        int count = 0;
        for (JSONObject comment : byDoc.getOrDefault(docId, new ArrayList<>())) {
            count += 1 + comment.optJSONArray("replies").length();
        }
        return count;
    }

    private JSONObject list(Map<String, String> params) throws Exception {
        String doc = params.get("docid");
        if (NewsRoutes.of(server).doc(doc) == null) {
            return NewsApiServer.error(40, "no such document");
        }
        synchronized (this) {
            return NewsApiServer.ok().put("comments", new JSONArray(byDoc.getOrDefault(doc, new ArrayList<>())));
        }
    }

    private JSONObject add(Map<String, String> params) throws Exception {
        String doc = params.get("docid");
        String text = params.getOrDefault("comment", "").trim();
        if (NewsRoutes.of(server).doc(doc) == null || text.isEmpty()) {
            return NewsApiServer.error(40, text.isEmpty() ? "empty comment" : "no such document");
        }
        String nickname = server.accounts.nickname(params.get("userid"));
        synchronized (this) {
            JSONObject parent = null;
            for (JSONObject comment : byDoc.getOrDefault(doc, new ArrayList<>())) {
                if (comment.getString("id").equals(params.get("reply_id"))) {
                    parent = comment;
                }
            }
            if (parent == null && params.containsKey("reply_id")) {
                return NewsApiServer.error(41, "no such comment");
            }
            JSONObject comment = add(doc, nickname == null ? "Guest" : nickname, text, parent);
            return NewsApiServer.ok().put("comment", comment).put("comment_count", count(doc));
        }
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
