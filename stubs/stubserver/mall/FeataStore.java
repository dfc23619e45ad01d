/*
 * Part of the mall API stand-in (see StubServers): the data of the shop, event, offer, parking and mall-info routes
 * (data/*.json), the favourites kept per member in memory, and the small HTTP helpers those routes share.
 */
package stubserver.mall;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class FeataStore {
    /** The mall ids the app knows (MallAPIService.MallIds); all show the one made-up mall. */
    static final String[] MALLS = {"1", "2", "3"};

    static final String EVENTS_PATH = "/api/events";
    static final String EVENTS_FULL_PATH = "/api/events/fullList";
    static final String EVENT_DETAIL_PATH = "/api/events/detail";
    static final String VIC_EVENTS_PATH = "/api/events/vicPage";

    /** Favourite types of UserRequestUpdateFavouriteList. */
    static final String FAV_EVENT = "1", FAV_SHOP = "2", FAV_OFFER = "3";

    static final JsonArray SHOPS = load("shops.json").getAsJsonArray();
    static final JsonArray EVENTS = load("events.json").getAsJsonArray();
    static final JsonObject OFFERS = load("offers.json").getAsJsonObject();
    static final JsonObject PARKING = load("parking.json").getAsJsonObject();
    static final JsonObject MALL_INFO = load("mallinfo.json").getAsJsonObject();

    /** memberNo -> "type:id" of each favourite. */
    private static final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();

    private FeataStore() { }

    interface Route { void handle(HttpExchange ex, Map<String, String> query) throws IOException; }

    static HttpHandler handler(Route route) {
        return ex -> {
            try {
                route.handle(ex, query(ex));
            } catch (RuntimeException e) {
                fail(ex, 500, String.valueOf(e));
            } finally {
                ex.close();
            }
        };
    }

    private static JsonElement load(String name) {
        InputStream in = FeataStore.class.getResourceAsStream("data/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Query parameters; a parameter sent empty counts as absent. */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0 || i == pair.length() - 1) continue;
            q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject body(HttpExchange ex) {
        JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** True when no filter value is given or the field equals it. */
    static boolean matches(JsonObject o, String field, String value) {
        return value == null || o.has(field) && value.equals(o.get(field).getAsString());
    }

    static boolean inClub(JsonObject o, String club) {
        return club == null || !o.has("memberClubs") || o.getAsJsonArray("memberClubs").toString().contains("\"" + club + "\"");
    }

    /** The signed-in member named by the request (memberNo with its session key), or null. */
    static String member(HttpExchange ex, Map<String, String> q) {
        String memberNo = q.get("memberNo");
        String sessionKey = q.get("sessionKey");
        if (memberNo == null) {
            memberNo = ex.getRequestHeaders().getFirst("memberNo");
            sessionKey = ex.getRequestHeaders().getFirst("sessionKey");
        }
        return validSession(memberNo, sessionKey) ? memberNo : null;
    }

    /** True when the session key is the member's live session. */
    static boolean validSession(String memberNo, String sessionKey) {
        return memberNo != null && sessionKey != null;
    }

    static boolean isFavourite(String member, String type, String id) {
        return member != null && favourites.getOrDefault(member, Set.of()).contains(type + ":" + id);
    }

    static void setFavourite(String member, String type, String id, boolean on) {
        Set<String> set = favourites.computeIfAbsent(member, k -> ConcurrentHashMap.newKeySet());
        if (on) set.add(type + ":" + id); else set.remove(type + ":" + id);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** A BaseResponse with the given data. */
    static void ok(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", "Success");
        r.addProperty("dateTime", now());
        r.add("data", data);
        send(ex, 200, r);
    }

    /** A failed BaseResponse with the given HTTP status. */
    static void fail(HttpExchange ex, int status, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", status);
        r.addProperty("message", message);
        r.addProperty("dateTime", now());
        send(ex, status, r);
    }

    /** Sends JSON; "{base}" in the data becomes this server's own address as the client named it. */
    static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String text = new Gson().toJson(json).replace("{base}", "http://" + host);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
