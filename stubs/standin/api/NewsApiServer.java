package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news API server: a small HTTP server on 127.0.0.1 that answers the app's API
 * paths from a seeded in-memory store. Every answer is computed from the request and the store.
 * The app reaches it once ApiServer's setting points at {@link #baseUrl()}.
 */
public class NewsApiServer {

    /** One API path: the query parameters in, the JSON answer out. */
    public interface Route {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /** A path that answers with raw bytes, such as an image. */
    public interface RawRoute {
        byte[] handle(Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    /** Every report that reached report/log, in order. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** The splash ads that ad/splash serves. */
    public final List<JSONObject> splashAds;
    /** The accounts, whose names the comments show. */
    public final AccountRoutes accounts;
    /** Each article's comments, which the news lists count. */
    public final CommentRoutes comments;

    private NewsApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        ChannelRoutes.install(this);
        route("report/log", params -> {
            reports.add(params);
            return ok();
        });
        OfflineRoutes.install(this);
        accounts = AccountRoutes.install(this);
        Images.install(this);
        NewsRoutes.install(this);
        TestRoutes.install(this);
        splashAds = SplashRoutes.install(this);
        VideoRoutes.install(this);
        comments = CommentRoutes.install(this);
        CardRoutes.install(this);
        http.start();
    }

    /** Starts a server on the given port, 0 for any free one. */
    public static NewsApiServer start(int port) throws IOException {
        return new NewsApiServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Website/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void rawRoute(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    public static JSONObject ok() {
        return error(0, "success");
    }

    public static JSONObject error(int code, String reason) {
        try {
            return new JSONObject().put("code", code).put("status", code == 0 ? "success" : "failed").put("reason", reason);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/Website/", "");
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            RawRoute raw = rawRoutes.get(path);
            Route route = routes.get(path);
            if (raw != null) {
                body = raw.handle(params);
                type = path.equals("image") ? "image/png" : "application/octet-stream";
            } else if (route != null) {
                body = route.handle(params).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = error(404, "no such path: " + path).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = error(500, e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
