/*
 * Stand-in for the app's API server, which can't be had here. It answers POST /api/... on
 * 127.0.0.1 from stubs/server/api-data.json with {"status":"ok","data":{"next":…,"items":[…]}}:
 * pages of five, "next" the index where the next page starts ("" is page one), filtering by "q"
 * (title or description, case aside) and "cat_id", and it keeps the tokens posted to
 * /nt/subscribe. A test may set another status for every reply.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubApiServer {

    private static final int PAGE_SIZE = 5;

    private final HttpServer server;
    private final List<JSONObject> videos = new ArrayList<JSONObject>();
    private final List<JSONObject> playlists = new ArrayList<JSONObject>();
    /** Push tokens received, with their device_type. */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    public volatile String status = "ok";

    public StubApiServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")),
                StandardCharsets.UTF_8));
        JSONArray v = data.getJSONArray("videos");
        for (int i = 0; i < v.length(); i++) {
            videos.add(v.getJSONObject(i));
        }
        JSONArray p = data.getJSONArray("playlists");
        for (int i = 0; i < p.length(); i++) {
            playlists.add(playlist(p.getJSONObject(i)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject reply = new JSONObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String path = exchange.getRequestURI().getPath().substring("/api".length());
                reply.put("status", status);
                switch (path) {
                    case "/video/search":
                        String q = body.optString("q").toLowerCase(Locale.ROOT);
                        List<JSONObject> found = new ArrayList<JSONObject>();
                        for (JSONObject video : videos) {
                            if (video.getString("title").toLowerCase(Locale.ROOT).contains(q)
                                    || video.getString("description").toLowerCase(Locale.ROOT).contains(q)) {
                                found.add(video);
                            }
                        }
                        reply.put("data", page(found, body));
                        break;
                    case "/video/category":
                        List<JSONObject> inCategory = new ArrayList<JSONObject>();
                        for (JSONObject video : videos) {
                            if (video.getString("cat_id").equals(body.optString("cat_id"))) {
                                inCategory.add(video);
                            }
                        }
                        reply.put("data", page(inCategory, body));
                        break;
                    case "/video/latest":
                        reply.put("data", page(videos, body));
                        break;
                    case "/playlist/latest":
                        reply.put("data", page(playlists, body));
                        break;
                    case "/nt/subscribe":
                        tokens.put(body.getString("token"), body.getString("device_type"));
                        reply.put("data", new JSONObject());
                        break;
                    default:
                        code = 404;
                }
            }
        } catch (JSONException e) {
            code = 400;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The page starting at "next" ("" or anything not a number is page one). */
    private static JSONObject page(List<JSONObject> items, JSONObject body) throws JSONException {
        int start;
        try {
            start = Integer.parseInt(body.optString("next"));
        } catch (NumberFormatException e) {
            start = 0;
        }
        JSONArray pageItems = new JSONArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, items.size()); i++) {
            pageItems.put(items.get(i));
        }
        return new JSONObject().put("next", Integer.toString(start + PAGE_SIZE)).put("items", pageItems);
    }

    private JSONObject playlist(JSONObject source) throws JSONException {
        JSONArray ids = source.getJSONArray("video_ids");
        JSONObject first = null;
        for (JSONObject video : videos) {
            if (video.getInt("id") == ids.getInt(0)) {
                first = video;
            }
        }
        return new JSONObject()
                .put("id", source.getInt("id"))
                .put("title", source.getString("title"))
                .put("image", source.getString("image"))
                .put("end", source.getBoolean("end"))
                .put("video_count", ids.length())
                .put("first_video", new JSONObject().put("video", first));
    }
}
