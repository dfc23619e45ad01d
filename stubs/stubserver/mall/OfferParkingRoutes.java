/*
 * Part of the mall API stand-in (see StubServers, MallStub): promotion offers (list, detail), coupons (list, detail),
 * favourites (updateFavouriteList, kept per member), car parks, vacancy, car location (checks the request's MD5
 * signature), transportation, facilities and the chatbot page, answered from data/offers.json,
 * parking.json and mallinfo.json.
 */
package stubserver.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServers;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class OfferParkingRoutes implements StubServers.Setup {
    private static final String[] FAVOURITE_TYPES = {null, "event", "shop", "offer"};

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "GET", "api/malls/{mall}/promotionOfferList", this::offers);
        MallStub.route(server, "GET", "api/malls/promotionOfferDetail", this::offerDetail);
        MallStub.route(server, "GET", "api/user/coupons", this::coupons);
        MallStub.route(server, "GET", "api/user/couponDetail", this::couponDetail);
        MallStub.route(server, "POST", "api/user/favouriteList/update", this::updateFavourite);
        MallStub.route(server, "GET", "api/carpark/carParks", this::carParks);
        MallStub.route(server, "GET", "api/carpark/vacancy", this::vacancy);
        MallStub.route(server, "GET", "api/carpark/carLocation", this::carLocation);
        MallStub.route(server, "GET", "api/malls/{mall}/transportation", this::transportation);
        MallStub.route(server, "GET", "api/malls/{mall}/facilities", this::facilities);
        server.createContext("/chatbot", this::chatbot);
    }

    private static JsonObject find(String file, String path, String idField, String id) {
        for (JsonElement e : MallStub.data(file).getAsJsonObject().getAsJsonArray(path)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Offers of the mall, with isFavourite ("true"/"false") for the signed-in member. */
    private Object offers(MallStub.Req req) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : MallStub.data("offers.json").getAsJsonObject().getAsJsonArray("promotionOffers")) {
            if (ShopEventRoutes.matches(e.getAsJsonObject(), "mall", req.path.get("mall"))) mine.add(e);
        }
        JsonArray out = ShopEventRoutes.withFavourites(mine, "offerId", "offer", MallStub.sessionMember(req), "true".equals(req.q("isFavouriteListOnly")));
        for (JsonElement e : out) {
            e.getAsJsonObject().addProperty("isFavourite", e.getAsJsonObject().get("isFavourite").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("promotionOffers", out);
        return MallStub.ok(data);
    }

    private Object offerDetail(MallStub.Req req) {
        JsonObject o = find("offers.json", "promotionOffers", "offerId", req.q("offerId"));
        if (o == null) return new MallStub.Reply(404, MallStub.fail(-404, "No such offer"));
        JsonObject member = MallStub.sessionMember(req);
        o.addProperty("isFavourite", String.valueOf(member != null && ShopEventRoutes.favourites(member.get("memberNo").getAsString(), "offer").contains(o.get("offerId").getAsString())));
        return MallStub.ok(o);
    }

    /**
     * Coupons of the mall and type. A request naming a member must carry that member's live session (the splash
     * screen uses this as its session check, a 401 signs the member out); without a member it is the public list.
     */
    private Object coupons(MallStub.Req req) {
        if (req.q("memberNo") != null && !req.q("memberNo").isEmpty()) MallStub.requireMember(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : MallStub.data("offers.json").getAsJsonObject().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (ShopEventRoutes.matches(c, "mall", req.q("mall")) && ShopEventRoutes.matches(c, "couponType", req.q("couponType"))
                    && ShopEventRoutes.matches(c, "memberClub", req.q("memberClub"))) out.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("coupons", out);
        return MallStub.ok(data);
    }

    private Object couponDetail(MallStub.Req req) {
        JsonObject c = find("offers.json", "coupons", "couponId", req.q("couponId"));
        return c == null ? new MallStub.Reply(404, MallStub.fail(-404, "No such coupon")) : MallStub.ok(c);
    }

    /** UserRequestUpdateFavouriteList: action 1 adds, 2 removes; type 1 event, 2 shop, 3 offer. */
    private Object updateFavourite(MallStub.Req req) {
        JsonObject member = MallStub.requireMember(req);
        String action = req.param("action");
        String type = req.param("type");
        String id = req.param("recordId");
        int t = type == null || !type.matches("[123]") ? 0 : Integer.parseInt(type);
        if (id == null || t == 0 || !("1".equals(action) || "2".equals(action))) {
            return new MallStub.Reply(400, MallStub.fail(-400, "Invalid favourite request"));
        }
        java.util.Set<String> set = ShopEventRoutes.favourites(member.get("memberNo").getAsString(), FAVOURITE_TYPES[t]);
        if ("1".equals(action)) set.add(id); else set.remove(id);
        return MallStub.ok("OK");
    }

    private Object carParks(MallStub.Req req) {
        JsonObject data = new JsonObject();
        data.add("carParks", MallStub.data("parking.json").getAsJsonObject().get("carParks"));
        return MallStub.ok(data);
    }

    /** Free spaces: capacity less the cars parked now. The car park service's own answer, not a BaseResponse. */
    private Object vacancy(MallStub.Req req) {
        JsonObject parking = MallStub.data("parking.json").getAsJsonObject();
        int capacity = parking.get("capacity").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("vacancy", String.valueOf(capacity - parking.getAsJsonArray("cars").size()));
        r.addProperty("capacity", String.valueOf(capacity));
        r.addProperty("dateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return r;
    }

    /**
     * Where the car with this plate and card is parked. dig must be MD5(plate&card&pin&secret key) in upper case
     * (the key shared with the app; system property stub.carpark.key overrides it),
     * else the request is refused (401, resCode -1); resCode 0 = found, 1 = no such car parked.
     */
    private Object carLocation(MallStub.Req req) throws Exception {
        JsonObject parking = MallStub.data("parking.json").getAsJsonObject();
        String plate = req.q("carPlate") == null ? "" : req.q("carPlate");
        String card = req.q("cardNo") == null ? "" : req.q("cardNo");
        String key = System.getProperty("stub.carpark.key", parking.get("secretKey").getAsString());
        String signed = plate + "&" + card + "&" + req.q("pin") + "&" + key;
        String dig = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        JsonObject r = new JsonObject();
        if (!dig.equals(req.q("dig"))) {
            r.addProperty("resCode", "-1");
            r.addProperty("message", "Invalid signature");
            return new MallStub.Reply(401, r);
        }
        r.addProperty("resCode", "1");
        for (JsonElement e : parking.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (car.get("carPlate").getAsString().equalsIgnoreCase(plate.replace(" ", ""))
                    && car.get("cardNo").getAsString().equals(card.replace("-", ""))) {
                long entry = System.currentTimeMillis() - car.get("entryMinutesAgo").getAsLong() * 60000;
                r.addProperty("resCode", "0");
                r.addProperty("entryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(entry)));
                r.add("floor", car.get("floor"));
                r.add("zone", car.get("zone"));
                r.add("carImage", car.get("carImage"));
            }
        }
        return r;
    }

    private Object transportation(MallStub.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : MallStub.data("mallinfo.json").getAsJsonObject().getAsJsonArray("transportationList")) {
            if (ShopEventRoutes.matches(e.getAsJsonObject(), "typeId", req.q("typeId"))) out.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("transportationList", out);
        return MallStub.ok(data);
    }

    private Object facilities(MallStub.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : MallStub.data("mallinfo.json").getAsJsonObject().getAsJsonArray("facilities")) {
            if (!"true".equals(req.q("forServiceFacilities")) || e.getAsJsonObject().get("forServiceFacilities").getAsBoolean()) out.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("facilities", out);
        return MallStub.ok(data);
    }

    /** The chatbot page: a question box; it answers about the mall's facilities and parking. */
    private void chatbot(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        String question = raw != null && raw.startsWith("q=") ? URLDecoder.decode(raw.substring(2), StandardCharsets.UTF_8) : "";
        String answer = question.isEmpty() ? "Hello! Ask me about our facilities or parking." : answer(question.toLowerCase());
        MallStub.html(ex, "<html><body><h3>Mall Assistant</h3>"
                + (question.isEmpty() ? "" : "<p><b>You:</b> " + escape(question) + "</p>")
                + "<p id='answer'><b>Assistant:</b> " + escape(answer) + "</p>"
                + "<form method='get'><input name='q'><button>Send</button></form></body></html>");
    }

    private static String answer(String question) {
        JsonObject parking = MallStub.data("parking.json").getAsJsonObject();
        if (question.contains("park")) {
            JsonObject park = parking.getAsJsonArray("carParks").get(0).getAsJsonObject();
            int free = parking.get("capacity").getAsInt() - parking.getAsJsonArray("cars").size();
            return park.get("name").getAsString() + " (" + park.get("status").getAsString() + ") has " + free + " free spaces.";
        }
        for (JsonElement e : MallStub.data("mallinfo.json").getAsJsonObject().getAsJsonArray("facilities")) {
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
}
