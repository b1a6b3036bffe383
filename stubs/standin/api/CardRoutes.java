package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The API stand-in's list cards: the cards of a channel's news (NewsRoutes puts them on the card
 * channel's first page), built from the medal table, the thumb-up counts and the channels below;
 * the external search page with its data-tools blocks; the thumb-up ("interact/thumb-up"); click
 * reports, recorded in the server's reports with report=click; explore's channels; and the plain
 * pages the cards open.
 */
public class CardRoutes {

    /** The channel whose news holds the cards. */
    public static final String CARD_CHANNEL = "c201";

    /** Country to gold, silver, bronze, first place first. */
    final Map<String, int[]> medals = new LinkedHashMap<>();
    final Map<String, Integer> thumbsUp = new LinkedHashMap<>();

    private static final Map<NewsApiServer, CardRoutes> STORES = new WeakHashMap<>();

    /** The cards that the first page of a channel's news holds: those of CARD_CHANNEL. */
    public static JSONArray cards(NewsApiServer server, String channelId) throws Exception {
        CardRoutes store;
        synchronized (STORES) {
            store = STORES.get(server);
        }
        return CARD_CHANNEL.equals(channelId) && store != null ? store.cards(server) : new JSONArray();
    }

    public static void install(NewsApiServer server) {
        CardRoutes store = new CardRoutes();
        synchronized (STORES) {
            STORES.put(server, store);
        }
        store.medals.put("China", new int[] {26, 18, 26});
        store.medals.put("USA", new int[] {46, 37, 38});
        store.medals.put("Great Britain", new int[] {27, 23, 17});
        store.thumbsUp.put("gochina", 1204);
        server.route("interact/thumb-up", params -> {
            synchronized (store) {
                String doc = params.getOrDefault("docid", "");
                if (!store.thumbsUp.containsKey(doc)) {
                    return NewsApiServer.error(40, "no such document");
                }
                store.thumbsUp.merge(doc, 1, Integer::sum);
                return NewsApiServer.ok().put("docid", doc).put("count", store.thumbsUp.get(doc));
            }
        });
        server.route("interact/report-click", params -> {
            params.put("report", "click");
            server.reports.add(params);
            return NewsApiServer.ok();
        });
        server.route("channel/explore", params -> NewsApiServer.ok().put("channels", new JSONArray()
                .put(channel("c501", "Swimming")).put(channel("c502", "Athletics")).put(channel("m501", "Olympic Daily"))));
        server.rawRoute("search/page", params -> store.searchPage(server, params.getOrDefault("q", "")));
        server.rawRoute("card/page", params -> page(params.getOrDefault("title", ""), ""));
        server.rawRoute("share/page", params -> {
            synchronized (store) {
                int[] china = store.medals.get("China");
                return page("GO China", china[0] + " gold, " + china[1] + " silver, " + china[2] + " bronze; "
                        + store.thumbsUp.getOrDefault(params.get("docid"), 0) + " thumbs up");
            }
        });
    }

    private synchronized JSONArray cards(NewsApiServer server) throws Exception {
        String base = server.baseUrl();
        JSONArray cards = new JSONArray();
        cards.put(card("feature_explore", "f1").put("title", "Find more channels").put("button", "Explore")
                .put("action", "explore").put("image", Images.url(server, 48, 48, 0x3A7BD5)));
        cards.put(card("feature_group", "f2").put("title", "Make a group of your channels").put("button", "Create")
                .put("action", "group").put("image", Images.url(server, 48, 48, 0x2EA04A)));
        cards.put(card("feature_browser", "f3").put("title", "Olympics live").put("button", "Open")
                .put("action", "browser").put("url", base + "card/page?title=Olympics+live"));
        cards.put(card("externalsearch", "s1").put("url", base + "search/page?q=Olympics")
                .put("display", new JSONObject().put("title", "Web results: Olympics").put("title_color", "#317AD4")
                        .put("icon", Images.url(server, 20, 20, 0x888888))));
        JSONArray tally = new JSONArray();
        JSONArray gold = new JSONArray();
        int color = 0xC0392B;
        for (Map.Entry<String, int[]> country : medals.entrySet()) {
            String flag = Images.url(server, 24, 16, color += 0x202020);
            int[] counts = country.getValue();
            tally.put(new JSONObject().put("country", country.getKey()).put("flag", flag)
                    .put("gold", counts[0]).put("silver", counts[1]).put("bronze", counts[2]));
            gold.put(new JSONObject().put("flag", flag).put("gold", counts[0]));
        }
        String medalPage = base + "card/page?title=Medal+table";
        cards.put(card("olympic_tally", "t1").put("entries", tally).put("url", medalPage).put("tag", "tally")
                .put("bg", Images.url(server, 320, 40, 0xF2C12E)).put("title_icon", Images.url(server, 24, 24, 0xD4A017)));
        cards.put(card("olympic_newslist", "h1").put("tag", "olympic_header").put("display", new JSONObject()
                .put("name", "Olympic news").put("action_type", "channel").put("action_target", CARD_CHANNEL)
                .put("action_target_name", "Football").put("header_bg_image", Images.url(server, 320, 96, 0x317AD4))));
        cards.put(card("olympic_gold", "g1").put("entries", gold).put("url", medalPage));
        int[] china = medals.get("China");
        cards.put(card("olympic_thumbup", "gochina").put("docid", "gochina").put("gold", china[0])
                .put("silver", china[1]).put("bronze", china[2]).put("oil", thumbsUp.get("gochina"))
                .put("medal_url", medalPage));
        cards.put(card("champion_navigation", "c1").put("items", new JSONArray()
                .put(champion("Sun Yang", "200m freestyle", "channel", CARD_CHANNEL, Images.url(server, 64, 64, 0x16A085)))
                .put(champion("Ma Long", "Table tennis", "channel", "m501", Images.url(server, 64, 64, 0x8E44AD)))
                .put(champion("Team China", "Volleyball", "", null, Images.url(server, 64, 64, 0xD35400)))));
        cards.put(card("recommend_appcard_view", "app_weather").put("title", "Weather")
                .put("description", "Know the weather 95% sooner").put("url", base + "card/page?title=Weather")
                .put("icon", Images.url(server, 48, 48, 0x2980B9)));
        return cards;
    }

    private static JSONObject card(String type, String id) throws Exception {
        return new JSONObject().put("ctype", type).put("itemid", id).put("impid", "imp_" + id).put("meta", "meta_" + id);
    }

    private static JSONObject champion(String name, String event, String type, String channel, String photo) throws Exception {
        return new JSONObject().put("name", name).put("event", event).put("type", type).put("channel_id", channel).put("photo", photo);
    }

    private static JSONObject channel(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("fromId", id).put("name", name).put("type", "channel");
    }

    /** A results page in the form the card reads: one data-tools JSON block a result. */
    private byte[] searchPage(NewsApiServer server, String query) throws Exception {
        StringBuilder body = new StringBuilder();
        String[] results = {"news", "schedule", "records", "history"};
        for (String result : results) {
            String title = query + " " + result;
            JSONObject tools = new JSONObject().put("title", title)
                    .put("url", server.baseUrl() + "card/page?title=" + title.replace(' ', '+'));
            body.append("<div class=\"result\"><h3>").append(title).append("</h3><span data-tools='")
                    .append(tools).append("'></span></div>\n");
        }
        return page("Search: " + query, body.toString());
    }

    private static byte[] page(String title, String body) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
