/*
 * Shared core of the mall API stub server (stand-in for the mall backend, which cannot be had here): a small router
 * over one JDK HttpServer context, the JSON envelope in the app's BaseResponse shape, the made-up data files under
 * stubserver/mall/data/, and the in-memory members, sessions and favourites that the areas' routes share.
 * Each area of the API registers its routes from its own StubServers.Setup with MallStub.route(server, ...).
 */
package stubserver.mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServers;

public final class MallStub {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route's answer: an object is sent as JSON with status 200 (a byte[] as a PNG); a Reply chooses the status. */
    public interface Handler { Object handle(Req req) throws Exception; }

    /** An answer with its own HTTP status. */
    public static final class Reply {
        public final int status;
        public final Object body;
        public Reply(int status, Object body) { this.status = status; this.body = body; }
    }

    /** Thrown by a handler to answer at once with that reply (e.g. a failed session check). */
    public static final class Stop extends RuntimeException {
        public final Reply reply;
        public Stop(Reply reply) { super(null, null, false, false); this.reply = reply; }
    }

    /** One request: method, path parameters ({name} in the route), query parameters and body. */
    public static final class Req {
        public final String method;
        public final Map<String, String> path;
        public final Map<String, String> query;
        public final String body;
        Req(String method, Map<String, String> path, Map<String, String> query, String body) {
            this.method = method; this.path = path; this.query = query; this.body = body;
        }
        /** A query parameter, or null. */
        public String q(String name) { return query.get(name); }
        /** The JSON body as an object ({} when empty). */
        public JsonObject json() {
            return body == null || body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
        /** A string field of the query, else of the JSON body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonObject o = json();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }
    }

    private static final class Route {
        final String method; final Pattern pattern; final List<String> names; final Handler handler;
        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method; this.pattern = pattern; this.names = names; this.handler = handler;
        }
    }

    private static final Map<HttpServer, List<Route>> ROUTES = new HashMap<>();

    private MallStub() { }

    /**
     * Adds a route: method GET or POST, path as in the app's Retrofit services (with or without the leading /),
     * {name} segments read into req.path.
     */
    public static synchronized void route(HttpServer server, String method, String path, Handler handler) {
        List<Route> routes = ROUTES.get(server);
        if (routes == null) {
            routes = new ArrayList<>();
            ROUTES.put(server, routes);
            final List<Route> all = routes;
            server.createContext("/", exchange -> dispatch(all, exchange));
        }
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path.startsWith("/") ? path : "/" + path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private static void dispatch(List<Route> routes, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches() || !r.method.equalsIgnoreCase(ex.getRequestMethod())) continue;
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < r.names.size(); i++) params.put(r.names.get(i), decode(m.group(i + 1)));
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object answer;
                try {
                    answer = r.handler.handle(new Req(ex.getRequestMethod(), params, query(ex.getRequestURI().getRawQuery()), body));
                } catch (Stop stop) {
                    answer = stop.reply;
                }
                Reply reply = answer instanceof Reply ? (Reply) answer : new Reply(200, answer);
                send(ex, reply.status, reply.body);
                return;
            }
            send(ex, 404, fail(-404, "No such endpoint: " + ex.getRequestMethod() + " " + path));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(-500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = (body instanceof byte[]) ? (byte[]) body : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** A page of this server (chatbot, the data's web links): 200 with the HTML. */
    static void html(HttpExchange ex, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /* ---- the envelope (the app's BaseResponse: data, code, message, dateTime; code < 0 is a failure) ---- */

    /** A successful answer carrying data. */
    public static Map<String, Object> ok(Object data) {
        return envelope(0, "", data);
    }

    /** A failed answer: a negative code and a message. */
    public static Map<String, Object> fail(int code, String message) {
        return envelope(code, message, null);
    }

    /** An answer with any code (a positive code is an answered request with a special case). */
    public static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("code", code);
        m.put("message", message);
        m.put("dateTime", now());
        return m;
    }

    /** The server time as the app's dates are written: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /* ---- data files ---- */

    /** This server's address; "{base}" in the data files (image and page links) stands for it. */
    public static String base() {
        return "http://127.0.0.1:" + StubServers.MALL_PORT + "/";
    }

    /** A data file under stubserver/mall/data/, parsed as JSON, with {base} replaced. */
    public static JsonElement data(String file) {
        InputStream in = MallStub.class.getResourceAsStream("data/" + file);
        if (in == null) throw new IllegalStateException("missing data file " + file);
        try (InputStream is = in) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A localised text of the data: an object {"en":..,"zh":..,"cn":..} gives the one for lang (en by default). */
    public static String text(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        String key = lang == null ? "en" : ("2".equals(lang) ? "zh" : "3".equals(lang) ? "cn" : "1".equals(lang) ? "en" : lang);
        JsonElement v = o.has(key) ? o.get(key) : o.get("en");
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /* ---- members and sessions (in memory; members from data/members.json) ---- */

    /**
     * Every membership record: memberNo, memberClub, loginID, passwordSha256 (lower-case hex, as the app hashes the
     * password) and the profile fields the member routes read. One person in two clubs has two records with one loginID.
     */
    public static final List<JsonObject> MEMBERS = new ArrayList<>();
    /** sessionKey to memberNo. */
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Back to the state of the data files: members reloaded, no sessions. */
    public static synchronized void reset() {
        MEMBERS.clear();
        for (JsonElement e : data("members.json").getAsJsonArray()) MEMBERS.add(e.getAsJsonObject());
        SESSIONS.clear();
    }

    /** The membership record of memberNo, or null. */
    public static JsonObject member(String memberNo) {
        if (memberNo == null) return null;
        for (JsonObject m : MEMBERS) if (memberNo.equals(m.get("memberNo").getAsString())) return m;
        return null;
    }

    /** Starts a session for memberNo and gives its new session key. */
    public static String newSession(String memberNo) {
        String key = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(key, memberNo);
        return key;
    }

    /** The member whose session the request carries (memberNo and sessionKey in the query or body), or null. */
    public static JsonObject sessionMember(Req req) {
        String memberNo = req.param("memberNo");
        String sessionKey = req.param("sessionKey");
        if (memberNo == null || sessionKey == null || !memberNo.equals(SESSIONS.get(sessionKey))) return null;
        return member(memberNo);
    }

    /** As sessionMember, but a request without a valid session is answered 401 at once. */
    public static JsonObject requireMember(Req req) {
        JsonObject m = sessionMember(req);
        if (m == null) throw new Stop(new Reply(401, fail(-401, "Your session has expired. Please sign in again.")));
        return m;
    }
}
