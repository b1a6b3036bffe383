package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stand-in's news: each channel's articles, newest first, seeded when the channel is first
 * asked for (today's, yesterday's and older news in the list's layouts, a link, a joke and a
 * column card, and the channel's videos from VideoRoutes on top), and what readers do with them: likes by user (asking again takes the like back),
 * dislikes with their reason, shares and reading times (comments: CommentRoutes). publish() adds a new article,
 * which a refresh then brings.
 */
public class NewsRoutes {

    /** One article. */
    public static class Doc {
        public final String docId;
        public final String title;
        String ctype = "news";
        int dtype;
        String url;
        String date;
        JSONObject card;
        String question;
        /** A video row's video, as VideoRoutes holds it. */
        JSONObject video;
        public final Set<String> likers = new HashSet<>();
        /** The reason of each dislike, in order. */
        public final List<String> dislikes = new ArrayList<>();
        public int shares;
        public int views;

        Doc(String docId, String title) {
            this.docId = docId;
            this.title = title;
        }
    }

    private static final Map<NewsApiServer, NewsRoutes> STORES = new WeakHashMap<>();

    private final NewsApiServer server;
    private final Map<String, LinkedList<Doc>> channels = new HashMap<>();
    private final Map<String, Doc> docs = new HashMap<>();
    private int nextId = 1;

    private NewsRoutes(NewsApiServer server) {
        this.server = server;
    }

    /** The news store of a running stand-in. */
    public static synchronized NewsRoutes of(NewsApiServer server) {
        return STORES.get(server);
    }

    public static void install(NewsApiServer server) {
        NewsRoutes store = new NewsRoutes(server);
        synchronized (NewsRoutes.class) {
            STORES.put(server, store);
        }
        server.route("news/get-channel-news", store::channelNews);
        server.route("news/get-news-content", store::content);
        server.route("interact/like-news", store::like);
        server.route("interact/dislike-news", store::dislike);
        server.route("interact/log-action", store::logAction);
        server.rawRoute("news/page", params -> store.page(params.get("docid")));
    }

    /** Adds an article to the top of a channel, dated now. */
    public synchronized Doc publish(String channelId, String title) throws Exception {
        LinkedList<Doc> list = channel(channelId);
        Doc doc = add(channelId, title, 0, System.currentTimeMillis());
        list.addFirst(list.removeLast());
        return doc;
    }

    public synchronized Doc doc(String docId) {
        return docs.get(docId);
    }

    /** The channel's articles, seeded on first use: 8 of today, 8 of yesterday, 8 older. */
    private LinkedList<Doc> channel(String channelId) throws Exception {
        LinkedList<Doc> list = channels.get(channelId);
        if (list == null) {
            list = new LinkedList<>();
            channels.put(channelId, list);
            long now = System.currentTimeMillis();
            long[] dayAgo = {0, 24 * 3600000L, 3 * 24 * 3600000L};
            int[] layouts = {0, 1, 3, 2, 1, 0, 1, 0};
            for (int i = 0; i < 24; i++) {
                Doc doc = add(channelId, channelId + " story " + (i + 1), layouts[i % 8], now - dayAgo[i / 8] - i * 60000L);
                if (i == 2) {
                    doc.question = channelId + " story";
                } else if (i == 5) {
                    doc.ctype = "url";
                    doc.url = server.baseUrl() + "news/page?docid=" + doc.docId;
                } else if (i == 6) {
                    doc.dtype = 10;
                } else if (i == 12) {
                    Doc child = add(channelId, channelId + " column story", 0, now - dayAgo[1]);
                    list.removeLast();
                    doc.card = new JSONObject().put("title", channelId + " column")
                            .put("items", new JSONArray().put(json(child, "", false)));
                }
            }
            for (JSONObject video : VideoRoutes.videos(server, channelId)) {
                add(channelId, new Doc(video.getString("docid"), video.getString("title")), 20, now).video = video;
                list.addFirst(list.removeLast());
            }
        }
        return list;
    }

    private Doc add(String channelId, String title, int dtype, long time) {
        return add(channelId, new Doc("n" + nextId++, title), dtype, time);
    }

    private Doc add(String channelId, Doc doc, int dtype, long time) {
        doc.dtype = dtype;
        doc.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(time);
        doc.url = server.baseUrl() + "news/page?docid=" + doc.docId;
        docs.put(doc.docId, doc);
        channels.get(channelId).add(doc);
        return doc;
    }

    private JSONObject json(Doc doc, String userId, boolean withContent) throws Exception {
        JSONObject json = new JSONObject().put("docid", doc.docId).put("title", doc.title).put("source", "Stand-in News")
                .put("date", doc.date).put("dtype", doc.dtype).put("ctype", doc.ctype).put("url", doc.url)
                .put("meta", "m_" + doc.docId).put("like", doc.likers.size()).put("liked", doc.likers.contains(userId))
                .put("comment_count", server.comments.count(doc.docId));
        int colour = 0x3A7BD5 + doc.title.hashCode() % 0x4000;
        if (doc.video != null) {
            for (String key : new String[] {"video_url", "duration", "video_type", "channel_id"}) {
                json.put(key, doc.video.get(key));
            }
            json.put("image", Images.url(server, 48, 36, colour));
        } else if (doc.dtype == 1 || doc.dtype == 2) {
            json.put("image", Images.url(server, doc.dtype == 2 ? 160 : 48, doc.dtype == 2 ? 90 : 36, colour));
        } else if (doc.dtype == 3) {
            JSONArray images = new JSONArray();
            for (int i = 0; i < 3; i++) {
                images.put(Images.url(server, 48, 36, colour + i * 0x2000));
            }
            json.put("image", images.get(0)).put("images", images);
        }
        if (doc.card != null) {
            json.put("card_type", 2).put("card", doc.card);
        }
        if (withContent) {
            json.put("content", doc.dtype == 10 ? doc.title + ": a joke." : "<p>" + doc.title + ".</p><p>The full story.</p>");
        }
        return json;
    }

    /** A page of a channel: from "start", or the articles newer than "since" (all of them when it is unknown). */
    private synchronized JSONObject channelNews(Map<String, String> params) throws Exception {
        LinkedList<Doc> list = channel(params.get("channel_id"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        int from = Integer.parseInt(params.getOrDefault("start", "0"));
        // "start" counts the items that the app holds, the first page's cards among them
        from = Math.max(0, from - (from > 0 ? CardRoutes.cards(server, params.get("channel_id")).length() : 0));
        int to = Math.min(list.size(), from + count);
        if (params.containsKey("since")) {
            from = 0;
            to = Math.min(list.indexOf(docs.get(params.get("since"))), count);
            to = to < 0 ? Math.min(list.size(), count) : to;
        }
        JSONArray result = new JSONArray();
        for (Doc doc : list.subList(Math.min(from, to), to)) {
            result.put(json(doc, params.get("userid"), false));
        }
        if (from == 0 && !params.containsKey("since")) {
            JSONArray cards = CardRoutes.cards(server, params.get("channel_id"));
            for (int i = 0; i < cards.length(); i++) {
                result.put(cards.get(i));
            }
        }
        return NewsApiServer.ok().put("result", result).put("end", to >= list.size())
                .put("server_time", System.currentTimeMillis());
    }

    private synchronized JSONObject content(Map<String, String> params) throws Exception {
        JSONArray documents = new JSONArray();
        for (String id : params.getOrDefault("docids", "").split(",")) {
            Doc doc = docs.get(id);
            if (doc != null) {
                documents.put(json(doc, params.get("userid"), !"false".equals(params.get("content"))));
            }
        }
        return NewsApiServer.ok().put("documents", documents);
    }

    private synchronized JSONObject like(Map<String, String> params) throws Exception {
        Doc doc = docs.get(params.get("docid"));
        if (doc == null) {
            return NewsApiServer.error(40, "no such document");
        }
        String user = params.get("userid");
        boolean liked = doc.likers.add(user) || !doc.likers.remove(user);
        JSONObject answer = NewsApiServer.ok().put("like", doc.likers.size()).put("liked", liked);
        if (liked && doc.question != null) {
            answer.put("question", new JSONObject().put("id", "q_" + doc.docId).put("keyword", doc.question));
        }
        return answer;
    }

    private synchronized JSONObject dislike(Map<String, String> params) throws Exception {
        Doc doc = docs.get(params.get("docid"));
        if (doc == null) {
            return NewsApiServer.error(40, "no such document");
        }
        doc.dislikes.add(params.get("reason"));
        return NewsApiServer.ok();
    }

    /** A page's action on an article: "contentView" counts a view, "share:..." a share. */
    private synchronized JSONObject logAction(Map<String, String> params) throws Exception {
        Doc doc = docs.get(params.get("docid"));
        String page = params.getOrDefault("page", "");
        if (doc != null && page.equals("contentView")) {
            doc.views++;
        } else if (doc != null && page.startsWith("share:")) {
            doc.shares++;
        }
        return NewsApiServer.ok().put("views", doc == null ? 0 : doc.views).put("shares", doc == null ? 0 : doc.shares);
    }

    private synchronized byte[] page(String docId) throws Exception {
        Doc doc = docs.get(docId);
        String body = doc == null ? "<h1>Not found</h1>" : "<h1>" + doc.title + "</h1><p>" + doc.date + "</p>";
        return ("<html><body>" + body + "</body></html>").getBytes("UTF-8");
    }
}
