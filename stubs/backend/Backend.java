// Stand-in for the shop's HTTP backend: answers the app's POST paths over seed data held in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POST {url}path with a JSON body (headers "token", "city-id", "lat", "lng") answers
 * {"error":0,"message":"","data":...}; failures answer error FAIL, NOT_FOUND or LOGIN (message set).
 * What a request changes stays in db for later answers; start() after stop() loads the seed again.
 */
public class Backend {
    public static final int FAIL = 1, LOGIN = 101, NOT_FOUND = 404;

    public interface Route {
        JsonElement handle(Req req);
    }

    /** Thrown by a route: answered as {"error":code,"message":...}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Req {
        public final String path;
        public final JsonObject body;
        public final Headers headers;
        /** The answer's message; a route may set it. */
        public String message = "";

        Req(String path, JsonObject body, Headers headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        /** A field the path needs: missing or empty fails with a message. */
        public String need(String field) {
            String v = opt(field, "");
            if (v.isEmpty()) throw new Fail(FAIL, "缺少参数: " + field);
            return v;
        }

        public String opt(String field, String def) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The logged-in member of the "token" header; none or unknown fails with LOGIN. */
        public JsonObject member() {
            return Backend.member(headers.getFirst("token"));
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    /** The data: seed.json as loaded, then changed by requests. */
    public static JsonObject db;

    private static final java.util.List<String> dataFiles = new java.util.ArrayList<>();

    static {
        // One line per area; each routes class registers its own paths.
        AppRoutes.register();
        PassportRoutes.register();
        OrderRoutes.register();
        MineRoutes.register();
        LifeRoutes.register();
        HomeGoodsRoutes.register();
        MallRoutes.register();
        ShopRoutes.register();
        IndexRoutes.register();
    }

    /** An area's own seed file beside seed.json: its top-level keys join db at each start(). */
    public static void data(String file) {
        dataFiles.add(file);
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns url(); already running: just url(). */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return url();
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String file : dataFiles)
            try (InputStream in = Backend.class.getResourceAsStream("/backend/" + file)) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
            }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::serve);
        server.start();
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Issues a token for the member with this phone (for tests). */
    public static synchronized String login(String phone) {
        JsonObject m = find(db.getAsJsonArray("members"), "phone", phone);
        if (m == null) throw new Fail(FAIL, "用户不存在");
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").add(token, m.get("uid"));
        return token;
    }

    public static synchronized JsonObject member(String token) {
        JsonElement uid = token == null ? null : db.getAsJsonObject("tokens").get(token);
        JsonObject m = uid == null ? null : find(db.getAsJsonArray("members"), "uid", uid.getAsString());
        if (m == null) throw new Fail(LOGIN, "登录已失效，请重新登录");
        return m;
    }

    /** The first object of list whose key equals value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A seed path made absolute on this server; absolute links stay as they are. */
    public static String link(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject answer = new JsonObject();
        try {
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) throw new Fail(NOT_FOUND, "未知接口: " + path);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
            String text = buf.toString("UTF-8").trim();
            JsonObject body;
            try {
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(FAIL, "请求格式错误");
            }
            Req req = new Req(path, body, ex.getRequestHeaders());
            JsonElement data;
            synchronized (Backend.class) {
                data = route.handle(req);
            }
            answer.addProperty("error", 0);
            answer.addProperty("message", req.message);
            answer.add("data", data);
        } catch (Fail f) {
            answer.addProperty("error", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("error", FAIL);
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8686));
    }
}
