/*
 * Stands in for the app's backend (the buyer server behind BaseHttpService / ApiUrlGlobal and the
 * crm, xweb and oss modules reached through the same base address). That backend is not rebuilt
 * here: this is a small working replacement that runs on this machine, on the JDK's HttpServer and
 * Gson, with real logic over the data of one file (standin/data.json, loaded as a resource).
 *
 * Answers are JSON envelopes: {"code":200,"message":"...","object":...} (HttpResponse /
 * HttpStringResponse), {"code":200,"message":"...","data":...} for the xweb module
 * (HttpCrmResponse). Code 200 is success, 901 a login-state answer (a token that no longer matches),
 * anything else a failure whose message the app shows.
 *
 * Tests start it in-process: ApiServer s = ApiServer.start(0); then
 * System.setProperty("garlara.server", s.baseUrl()) before the app's classes load.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    /** One endpoint: reads the request, works on the data, returns a Reply or a payload for ok(). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private ApiServer(Store store) {
        this.store = store;
        AccountRoutes.install(routes, store);
        ShopRoutes.install(routes, store);
        OrderRoutes.install(routes, store);
        MiscRoutes.install(routes, store);
        AgentRoutes.install(routes, store);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) over a fresh copy of data.json. */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(Store.load());
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api.server.createContext("/", api::serve);
        api.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        api.server.setExecutor(api.executor);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the garlara.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live data (users, goods, carts, orders, ...); synchronize on it when reading from tests. */
    public Store data() {
        return store;
    }

    /** A copy of a user's record (password as stored, balance, cart, stars, ...), or null. */
    public JsonObject user(String account) {
        synchronized (store) {
            JsonObject u = store.userByAccount(account);
            return u == null ? null : u.deepCopy();
        }
    }

    /** The user's balance. */
    public double balance(String account) {
        synchronized (store) {
            return Store.dbl(store.userByAccount(account), "balanceMoney");
        }
    }

    /** Copies of the user's orders (deleted ones included), oldest first. */
    public java.util.List<JsonObject> orders(String account) {
        synchronized (store) {
            long id = Store.lng(store.userByAccount(account), "id");
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject o : store.list("orders")) {
                if (Store.lng(o, "buyerId") == id) {
                    out.add(o.deepCopy());
                }
            }
            return out;
        }
    }

    /** The last sms code handed out for an account, or null. */
    public String smsCode(String account) {
        synchronized (store) {
            return store.smsCodes.get(account);
        }
    }

    /** Sets a buyer's review status (0 info not filled, 1 in review, 2 approved, 3 refused). */
    public void setStatus(String account, int status) {
        synchronized (store) {
            store.userByAccount(account).addProperty("status", status);
        }
    }

    /** The token that login hands out for an account (what the app then sends as header). */
    public String token(String account) {
        synchronized (store) {
            return store.tokenOf(store.userByAccount(account));
        }
    }

    /** The paths answered, for tests and hand runs. */
    public java.util.Set<String> paths() {
        return new java.util.TreeSet<>(routes.keySet());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer api = start(port);
        System.out.println("standin ApiServer on " + api.baseUrl() + " (" + api.routes.size() + " paths)");
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex, store);
            req.base = baseUrl();
            String path = req.path;
            if (path.equals(h5ZipPath())) {
                reply = Reply.raw(h5Zip(), "application/zip");
            } else if (path.startsWith("img/")) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(path.substring(4));
                }
                reply = img != null ? Reply.raw(img, "image/jpeg") : Reply.notFound(path);
            } else {
                Handler h = routes.get(path);
                if (h == null) {
                    reply = Reply.notFound(path);
                } else {
                    Object out;
                    synchronized (store) {
                        Reply login = req.loginCheck();
                        out = login != null ? login : h.handle(req);
                    }
                    reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
                }
            }
        } catch (Exception e) {
            reply = Reply.fail(500, "服务器异常: " + e);
        }
        byte[] bytes = reply.bytes();
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.http, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- H5 package

    /** Path (relative to the base) of the H5 package that crmUpdate names: h5/VERSION/NAME. */
    String h5ZipPath() {
        synchronized (store) {
            JsonObject h5 = store.root.getAsJsonObject("h5");
            return "h5/" + h5.get("version").getAsInt() + "/" + h5.get("name").getAsString();
        }
    }

    /** The H5 package, built on the fly: home/index.html, the plainest page the web shell loads. */
    byte[] h5Zip() throws IOException {
        String title;
        synchronized (store) {
            title = store.root.getAsJsonObject("h5").get("title").getAsString();
        }
        String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body>\n<h1>" + title + "</h1>\n</body>\n</html>\n";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("home/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("home/index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- request

    /** One request: path relative to the base, query and form params, JSON body, headers. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public String body = "";
        /** The body's bytes and its Content-Type (multipart uploads). */
        public byte[] raw = new byte[0];
        public String contentType;
        public JsonElement json;
        public String headerUserId;
        public String headerToken;
        /** This server's base address, "http://127.0.0.1:PORT/". */
        public String base;
        Store store;

        static Req read(HttpExchange ex, Store store) throws IOException {
            Req r = new Req();
            r.store = store;
            r.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            r.path = p.replaceAll("^/+", "").trim();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            r.headerUserId = ex.getRequestHeaders().getFirst("userId");
            r.headerToken = ex.getRequestHeaders().getFirst("token");
            InputStream in = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new java.util.zip.GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            r.raw = bos.toByteArray();
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct;
            if (ct != null && ct.contains("x-www-form-urlencoded")) {
                parseForm(r.body, r.params);
            } else if (!r.body.trim().isEmpty()) {
                try {
                    r.json = JsonParser.parseString(r.body);
                } catch (Exception notJson) {
                    r.json = null;
                }
            }
            return r;
        }

        private static void parseForm(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            }
        }

        /** The JSON body as an object, or an empty one. */
        public JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A param from the query/form, else from the JSON body object; null when absent or empty. */
        public String p(String name) {
            String v = params.get(name);
            if ((v == null || v.isEmpty()) && json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) {
                    v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        public long pl(String name, long def) {
            String v = p(name);
            if (v == null) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double pd(String name, double def) {
            String v = p(name);
            try {
                return v == null ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The buyer making the call: the userId header that headInterceptor sends, else a buyerId or
         * userId param (the app sends either). Null when none names a known user.
         */
        public JsonObject user() {
            for (String id : new String[]{headerUserId, p("buyerId"), p("userId")}) {
                long n = Store.toLong(id, -1);
                JsonObject u = n > 0 ? store.user(n) : null;
                if (u != null) {
                    return u;
                }
            }
            return null;
        }

        /** A token header that names a user but no longer matches that user's token: 901. */
        Reply loginCheck() {
            if (headerToken == null || headerToken.isEmpty() || path.equals("login")) {
                return null;
            }
            JsonObject u = store.user(Store.toLong(headerUserId, -1));
            if (u != null && !headerToken.equals(store.tokenOf(u))) {
                return Reply.fail(901, "登录已失效，请重新登录");
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- reply

    /** An answer: an envelope with code/message/payload, or raw bytes. */
    public static class Reply {
        int http = 200;
        int code = 200;
        String message = "成功";
        Object payload;
        String payloadKey = "object";
        byte[] raw;
        String contentType = "application/json; charset=utf-8";

        public static Reply ok(Object payload) {
            Reply r = new Reply();
            r.payload = payload;
            return r;
        }

        public static Reply ok(Object payload, String message) {
            Reply r = ok(payload);
            r.message = message;
            return r;
        }

        /** A failure with the app's codes (201 ordinary refusal, 901 login state, ...). */
        public static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }

        /** The xweb module's envelope: payload under "data" (HttpCrmResponse). */
        public static Reply crm(Object payload) {
            Reply r = ok(payload);
            r.payloadKey = "data";
            return r;
        }

        static Reply notFound(String path) {
            Reply r = fail(404, "没有这个接口: " + path);
            r.http = 404;
            return r;
        }

        static Reply raw(byte[] bytes, String type) {
            Reply r = new Reply();
            r.raw = bytes;
            r.contentType = type;
            return r;
        }

        byte[] bytes() {
            if (raw != null) {
                return raw;
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add(payloadKey, GSON.toJsonTree(payload));
            o.addProperty("reqId", Long.toHexString(System.nanoTime()));
            return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        }
    }
}
