/*
 * Part of the mall API stand-in (see StubServers): promotion offers and coupons (lists, details), favourites
 * (updateFavouriteList, kept per member), car parks, vacancy, car location (checks the request's MD5 signature),
 * transportation, facilities and the chatbot page, answered from data/offers.json, parking.json and mallinfo.json.
 */
package stubserver.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServers;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class OfferParkingRoutes implements StubServers.Setup {
    static final String CARPARKS_PATH = "/api/carpark/carParks";
    static final String VACANCY_PATH = "/api/carpark/vacancy";
    static final String CAR_LOCATION_PATH = "/api/carpark/carLocation";
    static final String FACILITIES_PATH = "/api/facilities";

    @Override
    public void register(HttpServer server) {
        for (String mall : FeataStore.MALLS) {
            server.createContext("/api/malls/" + mall + "/promotionOfferList", FeataStore.handler(this::offers));
            server.createContext("/api/malls/" + mall + "/transportation", FeataStore.handler(this::transportation));
        }
        server.createContext("/api/malls/promotionOfferDetail", FeataStore.handler(this::offerDetail));
        server.createContext("/api/user/coupons", FeataStore.handler(this::coupons));
        server.createContext("/api/user/couponDetail", FeataStore.handler(this::couponDetail));
        server.createContext("/api/user/favouriteList/update", FeataStore.handler(this::updateFavourite));
        server.createContext(CARPARKS_PATH, FeataStore.handler(this::carParks));
        server.createContext(VACANCY_PATH, FeataStore.handler(this::vacancy));
        server.createContext(CAR_LOCATION_PATH, FeataStore.handler(this::carLocation));
        server.createContext(FACILITIES_PATH, FeataStore.handler(this::facilities));
        server.createContext("/chatbot", FeataStore.handler(this::chatbot));
    }

    private static JsonObject offer(HttpExchange ex, Map<String, String> q, JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.addProperty("isFavourite", String.valueOf(FeataStore.isFavourite(FeataStore.member(ex, q), FeataStore.FAV_OFFER, o.get("offerId").getAsString())));
        return copy;
    }

    private void offers(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.OFFERS.getAsJsonArray("promotionOffers")) {
            JsonObject o = offer(ex, q, e.getAsJsonObject());
            if ("true".equals(q.get("isFavouriteListOnly")) && !"true".equals(o.get("isFavourite").getAsString())) continue;
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("promotionOffers", out);
        FeataStore.ok(ex, data);
    }

    private void offerDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject o = find(FeataStore.OFFERS.getAsJsonArray("promotionOffers"), "offerId", q.get("offerId"));
        if (o == null) FeataStore.fail(ex, 404, "Offer not found");
        else FeataStore.ok(ex, offer(ex, q, o));
    }

    /**
     * Coupons of the given type. A request naming a member must carry that member's live session (the splash
     * screen uses this as its session check); without one it gets the public list.
     */
    private void coupons(HttpExchange ex, Map<String, String> q) throws IOException {
        if (q.get("memberNo") != null && !FeataStore.validSession(q.get("memberNo"), q.get("sessionKey"))) {
            FeataStore.fail(ex, 401, "Session expired");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.OFFERS.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!FeataStore.matches(c, "couponType", q.get("couponType"))) continue;
            if (!FeataStore.matches(c, "memberClub", q.get("memberClub"))) continue;
            out.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("coupons", out);
        FeataStore.ok(ex, data);
    }

    private void couponDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject c = find(FeataStore.OFFERS.getAsJsonArray("coupons"), "couponId", q.get("couponId"));
        if (c == null) FeataStore.fail(ex, 404, "Coupon not found");
        else FeataStore.ok(ex, c);
    }

    /** UserRequestUpdateFavouriteList: action 1 adds, 2 removes; type 1 event, 2 shop, 3 offer. */
    private void updateFavourite(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject b = FeataStore.body(ex);
        String memberNo = str(b, "memberNo");
        if (memberNo == null || !FeataStore.validSession(memberNo, str(b, "sessionKey"))) {
            FeataStore.fail(ex, 401, "Session expired");
            return;
        }
        String action = str(b, "action");
        String type = str(b, "type");
        String id = str(b, "recordId");
        if (id == null || !("1".equals(action) || "2".equals(action)) || !("1".equals(type) || "2".equals(type) || "3".equals(type))) {
            FeataStore.fail(ex, 400, "Invalid request");
            return;
        }
        FeataStore.setFavourite(memberNo, type, id, "1".equals(action));
        FeataStore.ok(ex, new com.google.gson.JsonPrimitive("OK"));
    }

    private void carParks(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject data = new JsonObject();
        data.add("carParks", FeataStore.PARKING.get("carParks"));
        FeataStore.ok(ex, data);
    }

    /** Free spaces: capacity less the cars parked now. Not wrapped in BaseResponse. */
    private void vacancy(HttpExchange ex, Map<String, String> q) throws IOException {
        int capacity = FeataStore.PARKING.get("capacity").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("capacity", String.valueOf(capacity));
        r.addProperty("vacancy", String.valueOf(capacity - FeataStore.PARKING.getAsJsonArray("cars").size()));
        r.addProperty("dateTime", FeataStore.now());
        FeataStore.send(ex, 200, r);
    }

    /**
     * Where the car with this plate and card is. dig must be MD5(plate&card&pin&secret) in upper case, or the
     * request is refused (401, resCode -1); an unknown car gives resCode 1.
     */
    private void carLocation(HttpExchange ex, Map<String, String> q) throws IOException {
        String plate = q.getOrDefault("carPlate", "");
        String card = q.getOrDefault("cardNo", "");
        String expected = md5(plate + "&" + card + "&" + q.getOrDefault("pin", "") + "&" + FeataStore.PARKING.get("secretKey").getAsString());
        JsonObject r = new JsonObject();
        if (!expected.equals(q.get("dig"))) {
            r.addProperty("resCode", "-1");
            r.addProperty("message", "Invalid signature");
            FeataStore.send(ex, 401, r);
            return;
        }
        r.addProperty("resCode", "1");
        for (JsonElement e : FeataStore.PARKING.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("carPlate").getAsString().equalsIgnoreCase(plate.replace(" ", ""))
                    && car.get("cardNo").getAsString().equals(card.replace("-", ""))) {
                long entry = System.currentTimeMillis() - car.get("entryMinutesAgo").getAsLong() * 60000;
                r.addProperty("resCode", "0");
                r.addProperty("entryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(entry)));
                r.addProperty("floor", car.get("floor").getAsString());
                r.addProperty("zone", car.get("zone").getAsString());
                r.addProperty("carImage", car.get("carImage").getAsString());
            }
        }
        FeataStore.send(ex, 200, r);
    }

    private void transportation(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.MALL_INFO.getAsJsonArray("transportationList")) {
            if (FeataStore.matches(e.getAsJsonObject(), "typeId", q.get("typeId"))) out.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("transportationList", out);
        FeataStore.ok(ex, data);
    }

    private void facilities(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.MALL_INFO.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            if ("true".equals(q.get("forServiceFacilities")) && !f.get("forServiceFacilities").getAsBoolean()) continue;
            out.add(f);
        }
        JsonObject data = new JsonObject();
        data.add("facilities", out);
        FeataStore.ok(ex, data);
    }

    /** The chatbot page: a question box; answers about the mall's facilities and parking. */
    private void chatbot(HttpExchange ex, Map<String, String> q) throws IOException {
        String question = q.getOrDefault("q", "");
        String answer = question.isEmpty() ? "Hello! Ask me about our facilities or parking." : answer(question.toLowerCase());
        String html = "<html><body><h3>Mall Assistant</h3>"
                + (question.isEmpty() ? "" : "<p><b>You:</b> " + escape(question) + "</p>")
                + "<p id='answer'><b>Assistant:</b> " + escape(answer) + "</p>"
                + "<form method='get'><input name='q' autofocus><button>Send</button></form></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String question) {
        if (question.contains("park")) {
            JsonObject park = FeataStore.PARKING.getAsJsonArray("carParks").get(0).getAsJsonObject();
            int free = FeataStore.PARKING.get("capacity").getAsInt() - FeataStore.PARKING.getAsJsonArray("cars").size();
            return park.get("name").getAsString() + " (" + park.get("status").getAsString() + ") has " + free + " free spaces.";
        }
        for (JsonElement e : FeataStore.MALL_INFO.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            for (String word : f.get("name").getAsString().toLowerCase().split("[^a-z]+")) {
                if (word.length() > 3 && question.contains(word)) {
                    String hours = f.get("openingHours").getAsString();
                    return f.get("name").getAsString() + ": " + f.get("location").getAsString() + (hours.isEmpty() ? "" : ", open " + hours) + ".";
                }
            }
        }
        return "Sorry, I can only help with facilities and parking.";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject find(JsonArray list, String idField, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
