/*
 * Part of the mall API stand-in (see StubServers, MallStub): shops (list with the app's filters, receipt-upload
 * shops, detail by id and by POI number) and events (list, full list with banners, detail, VIC page events,
 * promotion pop-up events), answered from data/shops.json and data/events.json, each marked with the signed-in
 * member's favourites; and the plain pages that the data's web links ({base}web/...) open.
 */
package stubserver.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServers;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopEventRoutes implements StubServers.Setup {
    /** memberNo + "/" + type (event, shop, offer) to the ids of that member's favourites. */
    private static final Map<String, Set<String>> FAVOURITES = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "GET", "api/malls/{mall}/shops", this::shops);
        MallStub.route(server, "GET", "api/malls/{mall}/happyRewardShops", this::receiptShops);
        MallStub.route(server, "GET", "api/malls/{mall}/shopDetail", this::shopDetail);
        MallStub.route(server, "GET", "api/malls/{mall}/events", this::events);
        MallStub.route(server, "GET", "api/malls/{mall}/eventDetail", this::eventDetail);
        MallStub.route(server, "GET", "api/malls/{mall}/vicPageEvents", this::vicPageEvents);
        MallStub.route(server, "GET", "api/malls/{mall}/promotionMessageEvents", this::promotionMessageEvents);
        server.createContext("/web/", this::webPage);
    }

    /** A page link of the data ({base}web/...): the title and description of the record that links it, else its name. */
    private void webPage(HttpExchange ex) throws IOException {
        String url = MallStub.base() + ex.getRequestURI().getPath().substring(1);
        JsonObject record = null;
        for (String file : new String[]{"events.json", "shops.json", "rewards.json", "offers.json"}) {
            if (record == null) record = linking(MallStub.data(file), url);
        }
        String title = record == null ? url.substring(url.lastIndexOf('/') + 1)
                : (record.has("eventTitle") ? record.get("eventTitle") : record.get("name")).getAsString();
        String text = record != null && record.has("description") ? record.get("description").getAsString() : "";
        MallStub.html(ex, "<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }

    /** The object in a data tree with a field whose value is the url, or null. */
    private static JsonObject linking(JsonElement e, String url) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = linking(x, url);
                if (found != null) return found;
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().equals(url)) return e.getAsJsonObject();
                JsonObject found = linking(f.getValue(), url);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The favourite ids of a member for a type (a live set). */
    public static Set<String> favourites(String memberNo, String type) {
        return FAVOURITES.computeIfAbsent(memberNo + "/" + type, k -> ConcurrentHashMap.newKeySet());
    }

    /** A record matches when the filter is absent or empty, or its field equals the filter. */
    static boolean matches(JsonObject record, String field, String filter) {
        return filter == null || filter.isEmpty() || record.has(field) && filter.equals(record.get(field).getAsString());
    }

    /** Each record with its isFavourite for the member (null: none), those of type only if favouritesOnly. */
    static JsonArray withFavourites(JsonArray records, String idField, String type, JsonObject member, boolean favouritesOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            boolean fav = member != null && favourites(member.get("memberNo").getAsString(), type).contains(r.get(idField).getAsString());
            if (favouritesOnly && !fav) continue;
            r.addProperty("isFavourite", fav);
            out.add(r);
        }
        return out;
    }

    private static boolean flag(MallStub.Req req, JsonObject record, String name) {
        return !"true".equals(req.q(name)) || record.get(name).getAsBoolean();
    }

    /** Shops matching every filter given; isDining "2" = dining only, "3" = all but dining. */
    private JsonArray listed(MallStub.Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : MallStub.data("shops.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            boolean dining = s.get("isDining").getAsBoolean();
            if ("2".equals(req.q("isDining")) && !dining || "3".equals(req.q("isDining")) && dining) continue;
            if (!matches(s, "shopCategoryId", req.q("shopCategory"))
                    || !matches(s, "shopSubCategoryId", req.q("shopSubCategory"))
                    || !matches(s, "floorId", req.q("floor"))
                    || !flag(req, s, "isNew") || !flag(req, s, "isPromotional")) continue;
            String az = req.q("AZfilter");
            if (az != null && !az.isEmpty() && !s.get("name").getAsString().toUpperCase().startsWith(az.toUpperCase())) continue;
            found.add(s);
        }
        return withFavourites(found, "shopId", "shop", MallStub.sessionMember(req), "true".equals(req.q("isFavouriteListOnly")));
    }

    private Object shops(MallStub.Req req) {
        JsonObject data = new JsonObject();
        data.add("shops", listed(req));
        return MallStub.ok(data);
    }

    /** Shops where a signed-in member may upload receipts for points, with the same filters as the shop list. */
    private Object receiptShops(MallStub.Req req) {
        MallStub.requireMember(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : listed(req)) {
            if (e.getAsJsonObject().get("allowReceiptUpload").getAsBoolean()) out.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("shops", out);
        return MallStub.ok(data);
    }

    private Object shopDetail(MallStub.Req req) {
        String id = req.q("shopId");
        String poiNo = req.q("POINo");
        for (JsonElement e : MallStub.data("shops.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (id != null ? id.equals(s.get("shopId").getAsString()) : poiNo != null && poiNo.equalsIgnoreCase(s.get("poiNo").getAsString())) {
                JsonArray one = new JsonArray();
                one.add(s);
                return MallStub.ok(withFavourites(one, "shopId", "shop", MallStub.sessionMember(req), false).get(0));
            }
        }
        return new MallStub.Reply(404, MallStub.fail(-404, "No such shop"));
    }

    private static boolean forClub(JsonObject event, String club) {
        return club == null || club.isEmpty() || event.getAsJsonArray("memberClubs").contains(new com.google.gson.JsonPrimitive(club));
    }

    /** Events of the given type ("1" events, "2" parking offers); featured (banner) ones only when asked. */
    private Object events(MallStub.Req req) {
        String type = req.q("type") == null ? "1" : req.q("type");
        JsonArray found = new JsonArray();
        for (JsonElement e : MallStub.data("events.json").getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            if (!type.equals(ev.get("type").getAsString()) || !forClub(ev, req.q("memberClub"))
                    || !flag(req, ev, "isNew") || !flag(req, ev, "isFeatured")) continue;
            found.add(ev);
        }
        JsonObject data = new JsonObject();
        data.add("events", withFavourites(found, "eventId", "event", MallStub.sessionMember(req), "true".equals(req.q("isFavouriteListOnly"))));
        return MallStub.ok(data);
    }

    private Object eventDetail(MallStub.Req req) {
        for (JsonElement e : MallStub.data("events.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("eventId").getAsString().equals(req.q("eventId"))) {
                JsonArray one = new JsonArray();
                one.add(e);
                return MallStub.ok(withFavourites(one, "eventId", "event", MallStub.sessionMember(req), false).get(0));
            }
        }
        return new MallStub.Reply(404, MallStub.fail(-404, "No such event"));
    }

    /** Events for the promotion pop-up: the mall's events (the app shows those tagged "Banner"). */
    private Object promotionMessageEvents(MallStub.Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : MallStub.data("events.json").getAsJsonArray()) {
            if ("1".equals(e.getAsJsonObject().get("type").getAsString())) found.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("events", found);
        return MallStub.ok(data);
    }

    /** Events for the member home page: flagged for it, in the member's club and open to the member's tier. */
    private Object vicPageEvents(MallStub.Req req) {
        JsonObject member = MallStub.requireMember(req);
        String tier = req.q("memberTierId");
        JsonArray found = new JsonArray();
        for (JsonElement e : MallStub.data("events.json").getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            if (!ev.has("vicPage") || !ev.get("vicPage").getAsBoolean() || !forClub(ev, req.q("memberClub"))) continue;
            JsonArray tiers = ev.getAsJsonArray("memberTiers");
            if (tiers.size() > 0 && (tier == null || !tiers.contains(new com.google.gson.JsonPrimitive(tier)))) continue;
            found.add(ev);
        }
        JsonObject data = new JsonObject();
        data.add("events", withFavourites(found, "eventId", "event", member, "true".equals(req.q("isFavouriteListOnly"))));
        return MallStub.ok(data);
    }
}
