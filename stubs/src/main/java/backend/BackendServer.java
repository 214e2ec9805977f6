package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (its HTTP API cannot be had): a small HTTP server on a loopback
 * port. Answers come from the data file stubs/backend/data.json ("routes": path to result), wrapped
 * as {"errcode":0,"result":...}; a list route answers the rows of the request's key and page (the
 * list rule, see list and page); state (favourites, uploaded events, request counts) lives in memory.
 * Media paths (audio/..., video/...) answer bytes of their own, made from the path.
 * Login and payment are plain stand-ins; payment answers unpaid. Each area of the app may add a data
 * file of its own beside data.json (its "routes" join the others) and a class of this package whose
 * handlers answer the paths that read or change state, registered in the constructor.
 */
public class BackendServer {

    /** Answers one path: the whole body, usually ok(result) or error(code, message). */
    public interface Handler {
        String answer(Map<String, String> params) throws Exception;
    }

    public static final String DEFAULT_DATA = "stubs/backend/data.json";

    private final JSONObject data;
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Set<Integer> favorites = Collections.synchronizedSet(new LinkedHashSet<Integer>());
    private final java.util.List<Object> events = Collections.synchronizedList(new java.util.ArrayList<Object>());
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer server;

    public BackendServer(File dataFile) throws IOException {
        data = read(dataFile);
        File[] areas = dataFile.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.endsWith(".json"));
        for (File area : areas) {
            if (!area.getName().equals(dataFile.getName())) {
                data.getJSONObject("routes").putAll(read(area).getJSONObject("routes"));
            }
        }
        new MemberPaths(this);
        new LoginPaths(this, data.getString("aeskey"));
        new ListsPaths(this);
        RecordPaths.register(this);
        new MinePaths(this);
        new MessagesPaths(this);
        new ProductPaths(this);
        new RadioPaths(this);
        new HomePaths(this);
        new RobotPaths(this);
        new ProductDetailPaths(this);
        new CollectionsPaths(this);
        new CampPaths(this);
        new CommentsPaths(this);
    }

    private static JSONObject read(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Lets a handler answer the path in place of its route. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The handler answering a path, null if none; lets a later area add to an earlier one's path. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** The routes' result of a path, for handlers that answer from it and keep their state beside it. */
    public Object route(String path) {
        return data.getJSONObject("routes").get(path);
    }

    /** All routes (path to result), for handlers that look an item up across the areas. */
    public JSONObject routes() {
        return data.getJSONObject("routes");
    }

    public BackendServer() throws IOException {
        this(new File(System.getProperty("ks.backend.data", DEFAULT_DATA)));
    }

    /** Starts on the given loopback port (0: any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // requests are answered side by side, as the real backend does: a slow one holds no other
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Replaces the whole answer of a path (raw JSON), e.g. to play an error. */
    public void answer(String path, String json) {
        overrides.put(path, json);
    }

    public int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public Set<Integer> favorites() {
        return favorites;
    }

    public java.util.List<Object> events() {
        return events;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        hits.merge(path, 1, Integer::sum);
        lastParams.put(path, params);
        if (path.startsWith("audio/") || path.startsWith("video/")) {
            byte[] media = media(path);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, media.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(media);
            }
            return;
        }
        String body;
        int status = 200;
        try {
            body = answerFor(path, params);
        } catch (Exception e) {
            body = "{\"errcode\":500,\"errmsg\":\"" + e + "\"}";
        }
        if (body == null) {
            status = 404;
            body = "{\"errcode\":404,\"errmsg\":\"no such path\"}";
        }
        body = body.replace("${base}", baseUrl());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String answerFor(String path, Map<String, String> params) throws Exception {
        if (overrides.containsKey(path)) {
            return overrides.get(path);
        }
        switch (path) {
            case "user/initialize": {
                JSONObject session = new JSONObject();
                session.put("errcode", 0);
                session.put("result", data.getJSONObject("session"));
                JSONObject result = new JSONObject();
                result.put("data", encrypt(session.toJSONString(), data.getString("aeskey")));
                return ok(result);
            }
            case "log/accesslogs":
                events.addAll(JSON.parseArray(params.get("logs")));
                return ok(null);
            case "story/favorite":
                favorites.add(Integer.valueOf(params.get("storyid")));
                return ok(null);
            case "story/favoritecancel":
                favorites.remove(Integer.valueOf(params.get("storyid")));
                return ok(null);
            default:
                if (handlers.containsKey(path)) {
                    return handlers.get(path).answer(params);
                }
                JSONObject routes = data.getJSONObject("routes");
                if (!routes.containsKey(path)) {
                    return null;
                }
                return list(routes.get(path), params);
        }
    }

    /** The page size of a list whose request and data name none. */
    private static final int PAGE_SIZE = 20;

    /**
     * The list rule. A route whose data names its key parameter ({"key": "tagid", "rows": {value:
     * result}}) answers the result the data holds for the request's value; a value it does not hold
     * answers the same lists with no rows when paged, else an error. A request with page_no pages
     * the result (see page).
     */
    private String list(Object route, Map<String, String> params) {
        Object result = route;
        if (keyed(route)) {
            result = row(route, params);
            if (result == null) {
                if (!params.containsKey("page_no")) {
                    return error(404, "no such " + ((JSONObject) route).getString("key"));
                }
                result = empty(((JSONObject) route).getJSONObject("rows").values().iterator().next());
            }
        }
        return ok(params.containsKey("page_no") ? page(result, params) : result);
    }

    private static boolean keyed(Object route) {
        return route instanceof JSONObject && ((JSONObject) route).containsKey("key")
                && ((JSONObject) route).containsKey("rows");
    }

    private static Object row(Object route, Map<String, String> params) {
        JSONObject keyed = (JSONObject) route;
        return keyed.getJSONObject("rows").get(params.get(keyed.getString("key")));
    }

    /** The result a keyed route's data holds for the request's key, null if none (for handlers). */
    public Object row(String path, Map<String, String> params) {
        Object route = route(path);
        return keyed(route) ? row(route, params) : null;
    }

    /** The lists of a result without their rows (its other fields dropped). */
    private static Object empty(Object result) {
        if (result instanceof JSONArray) {
            return new JSONArray();
        }
        JSONObject empty = new JSONObject(true);
        for (Map.Entry<String, Object> e : ((JSONObject) result).entrySet()) {
            if (e.getValue() instanceof JSONObject || e.getValue() instanceof JSONArray) {
                empty.put(e.getKey(), empty(e.getValue()));
            }
        }
        return empty;
    }

    /**
     * One page (page_no from 1) of every "list" of a result, rows of lists left whole: the rows of
     * that page, by the size the list's data names (a preview or a feed the backend sizes itself),
     * else page_size, else PAGE_SIZE; beside them more (rows remain), page_no and total_count.
     */
    static Object page(Object result, Map<String, String> params) {
        if (!(result instanceof JSONObject)) {
            return result;
        }
        JSONObject paged = new JSONObject(true);
        for (Map.Entry<String, Object> e : ((JSONObject) result).entrySet()) {
            paged.put(e.getKey(), "list".equals(e.getKey()) ? e.getValue() : page(e.getValue(), params));
        }
        if (paged.get("list") instanceof JSONArray) {
            JSONArray all = paged.getJSONArray("list");
            int pageNo = number(params.get("page_no"), 1);
            int n = paged.containsKey("size") ? paged.getIntValue("size") : number(params.get("page_size"), PAGE_SIZE);
            int from = Math.min(all.size(), Math.max(0, (pageNo - 1) * n));
            int to = Math.min(all.size(), from + n);
            paged.remove("size");
            paged.put("list", new JSONArray(new java.util.ArrayList<Object>(all.subList(from, to))));
            paged.put("more", to < all.size());
            paged.put("page_no", pageNo);
            paged.put("total_count", all.size());
        }
        return paged;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The bytes served for a media path (audio/..., video/...): its own, from the path alone, the same in every run. */
    public static byte[] media(String path) {
        byte[] bytes = new byte[100 * 1024 + (path.hashCode() & 0xffff)];
        new java.util.Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    public static String error(int errcode, String errmsg) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", errcode);
        o.put("errmsg", errmsg);
        return o.toJSONString();
    }

    public static String ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("errmsg", "");
        o.put("result", result);
        return o.toJSONString();
    }

    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8686));
    }
}
