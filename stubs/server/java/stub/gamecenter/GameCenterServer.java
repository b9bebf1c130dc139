package stub.gamecenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game center's server, which can't be had: answers every address the app names
 * from the data in gamecenter-data.json. The JVM's http proxy settings (pom.xml) send every
 * http:// host here, so it routes by the path of the absolute request URI. It serves game lists
 * filtered and paged by the posted parameters, details, categories, banners, hot words, updates,
 * images as small PNG files and apk files of the game's size (with Range), and keeps every request
 * it receives for the tests to read.
 */
public final class GameCenterServer {

    public static final int PORT = Integer.getInteger("http.proxyPort", 18765);

    private static GameCenterServer sInstance;

    private final JSONObject data;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** While true every answer is a 500. */
    public volatile boolean failing;

    private GameCenterServer() throws IOException, JSONException {
        InputStream in = GameCenterServer.class.getResourceAsStream("/gamecenter-data.json");
        data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-center-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once for the whole test run and clears what it kept. */
    public static synchronized GameCenterServer start() throws Exception {
        if (sInstance == null) {
            sInstance = new GameCenterServer();
        }
        sInstance.received.clear();
        sInstance.failing = false;
        return sInstance;
    }

    /** The parameters (and a "Range" header, if any) of each request made to path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> r : received) {
                if (r.get("path").equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    public JSONArray games() throws JSONException {
        return data.getJSONArray("games");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> params = new HashMap<>();
            parse(uri.getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            params.put("path", uri.getPath());
            if (exchange.getRequestHeaders().getFirst("Range") != null) {
                params.put("Range", exchange.getRequestHeaders().getFirst("Range"));
            }
            received.add(params);
            if (failing) {
                send(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.getPath();
            if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.startsWith("/apk/")) {
                apk(exchange, path);
            } else {
                Object answer = answer(path, params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) throws JSONException {
        JSONArray games = games();
        switch (path) {
            case "/g/game2/selected":
                return page(list(games), p);
            case "/g/game2/recom": {
                List<JSONObject> recom = new ArrayList<>();
                JSONArray ids = data.getJSONArray("recom");
                for (int i = 0; i < ids.length(); i++) {
                    recom.add(game(ids.getInt(i)));
                }
                return new JSONArray(recom);
            }
            case "/g/game/banner":
                return data.getJSONArray("banners");
            case "/g/game/category":
                return data.getJSONArray("categories");
            case "/g/game/hotword":
                return data.getJSONArray("hotwords");
            case "/g/game/latest":
                return page(sorted(list(games), "pubtime"), p);
            case "/g/game/best":
                return page(sorted(list(games), "download_cnt"), p);
            case "/g/game/cat_best": {
                List<JSONObject> inCat = new ArrayList<>();
                for (JSONObject g : list(games)) {
                    if (String.valueOf(g.getInt("cid")).equals(p.get("cid"))) {
                        inCat.add(g);
                    }
                }
                return page(sorted(inCat, "download_cnt"), p);
            }
            case "/g/game2/search": { // by name or short introduction
                List<JSONObject> found = new ArrayList<>();
                String w = p.getOrDefault("w", "").toLowerCase();
                for (JSONObject g : list(games)) {
                    if (!w.isEmpty() && (g.getString("name").toLowerCase().contains(w) || g.getString("brief_intro").contains(w))) {
                        found.add(g);
                    }
                }
                return page(found, p);
            }
            case "/g/game/view":
                return p.containsKey("id") ? game(Long.parseLong(p.get("id"))) : null;
            case "/g/game2/related": {
                // Games of the same category as id when one is given, else the most downloaded.
                JSONObject of = p.containsKey("id") ? game(Long.parseLong(p.get("id"))) : null;
                List<JSONObject> related = new ArrayList<>();
                for (JSONObject g : sorted(list(games), "download_cnt")) {
                    if (of == null || (g.getInt("cid") == of.getInt("cid") && g.getInt("id") != of.getInt("id"))) {
                        related.add(g);
                    }
                }
                p.putIfAbsent("limit", "8");
                return page(related, p);
            }
            case "/g/game/update": {
                // pkg is "package,versionCode;package,versionCode": the games with a newer version.
                List<JSONObject> newer = new ArrayList<>();
                for (String installed : p.getOrDefault("pkg", "").split(";")) {
                    String[] pv = installed.split(",");
                    for (JSONObject g : list(games)) {
                        if (pv.length == 2 && g.getString("pkg").equals(pv[0])
                                && g.getInt("version_code") > Integer.parseInt(pv[1].trim())) {
                            newer.add(g);
                        }
                    }
                }
                return new JSONArray(newer);
            }
            case "/g/report":
            case "/g/click":
                return "ok";
            default:
                return null;
        }
    }

    private JSONObject game(long id) throws JSONException {
        for (JSONObject g : list(games())) {
            if (g.getLong("id") == id) {
                return g;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** Newest (pubtime) or most downloaded (download_cnt) first. */
    private static List<JSONObject> sorted(List<JSONObject> list, String key) {
        Comparator<JSONObject> order = key.equals("pubtime")
                ? Comparator.comparing((JSONObject g) -> g.optString("pubtime"))
                : Comparator.comparingLong((JSONObject g) -> Long.parseLong(g.optString("download_cnt")));
        list.sort(order.reversed());
        return list;
    }

    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "24"));
        return new JSONArray(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    private void apk(HttpExchange exchange, String path) throws Exception {
        JSONObject g = game(Long.parseLong(path.replaceAll("\\D", "")));
        if (g == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] file = new byte[g.getInt("size")];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + g.getInt("id"));
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        // sent in slices, as over a real network, so that a download can be paused on the way
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at < file.length; at += 4096) {
                out.write(file, at, Math.min(4096, file.length - at));
                out.flush();
                Thread.sleep(10);
            }
        }
    }

    /** A small PNG of one colour, chosen by the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
