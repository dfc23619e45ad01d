/*
 * Part of the mall API stand-in (see StubServers): shops (list with the app's filters, detail by id and by POI
 * number), events (list, full list with banners, detail, VIC page events), answered from data/shops.json and
 * data/events.json, with favourites kept per member in FeataStore.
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

public final class ShopEventRoutes implements StubServers.Setup {

    @Override
    public void register(HttpServer server) {
        for (String mall : FeataStore.MALLS) {
            server.createContext("/api/malls/" + mall + "/shops", FeataStore.handler(this::shops));
            server.createContext("/api/malls/" + mall + "/happyRewardShops", FeataStore.handler(this::shops));
            server.createContext("/api/malls/" + mall + "/shopDetail", FeataStore.handler(this::shopDetail));
        }
        server.createContext(FeataStore.EVENTS_PATH, FeataStore.handler(this::events));
        server.createContext(FeataStore.EVENTS_FULL_PATH, FeataStore.handler(this::events));
        server.createContext(FeataStore.EVENT_DETAIL_PATH, FeataStore.handler(this::eventDetail));
        server.createContext(FeataStore.VIC_EVENTS_PATH, FeataStore.handler(this::vicEvents));
    }

    /** Shops matching every filter given; isDining "2" = dining only, "3" = all but dining. */
    private void shops(HttpExchange ex, Map<String, String> q) throws IOException {
        String member = FeataStore.member(ex, q);
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.SHOPS) {
            JsonObject s = e.getAsJsonObject();
            boolean dining = s.get("isDining").getAsBoolean();
            String isDining = q.get("isDining");
            if ("2".equals(isDining) && !dining || "3".equals(isDining) && dining) continue;
            if (!FeataStore.matches(s, "shopCategoryId", q.get("shopCategory"))) continue;
            if (!FeataStore.matches(s, "shopSubCategoryId", q.get("shopSubCategory"))) continue;
            if (!FeataStore.matches(s, "floorId", q.get("floor"))) continue;
            String az = q.get("AZfilter");
            if (az != null && !s.get("name").getAsString().toUpperCase().startsWith(az.toUpperCase())) continue;
            if ("true".equals(q.get("isNew")) && !s.get("isNew").getAsBoolean()) continue;
            if ("true".equals(q.get("isPromotional")) && !s.get("isFeatured").getAsBoolean()) continue;
            boolean fav = FeataStore.isFavourite(member, FeataStore.FAV_SHOP, s.get("shopId").getAsString());
            if ("true".equals(q.get("isFavouriteListOnly")) && !fav) continue;
            JsonObject copy = s.deepCopy();
            copy.addProperty("isFavourite", fav);
            out.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("shops", out);
        FeataStore.ok(ex, data);
    }

    private void shopDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.get("shopId");
        String poiNo = q.get("POINo");
        for (JsonElement e : FeataStore.SHOPS) {
            JsonObject s = e.getAsJsonObject();
            if (id != null && id.equals(s.get("shopId").getAsString())
                    || id == null && poiNo != null && poiNo.equalsIgnoreCase(s.get("poiNo").getAsString())) {
                JsonObject copy = s.deepCopy();
                copy.addProperty("isFavourite", FeataStore.isFavourite(FeataStore.member(ex, q), FeataStore.FAV_SHOP, s.get("shopId").getAsString()));
                FeataStore.ok(ex, copy);
                return;
            }
        }
        FeataStore.fail(ex, 404, "Shop not found");
    }

    /** Events of the given type ("1" events, "2" parking offers); featured ones only when asked. */
    private void events(HttpExchange ex, Map<String, String> q) throws IOException {
        String member = FeataStore.member(ex, q);
        String type = q.getOrDefault("type", "1");
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.EVENTS) {
            JsonObject ev = e.getAsJsonObject();
            if (!type.equals(ev.get("type").getAsString())) continue;
            if ("true".equals(q.get("isFeatured")) && !ev.get("isFeatured").getAsBoolean()) continue;
            if ("true".equals(q.get("isNew")) && !ev.get("isNew").getAsBoolean()) continue;
            if (!FeataStore.inClub(ev, q.get("memberClub"))) continue;
            boolean fav = FeataStore.isFavourite(member, FeataStore.FAV_EVENT, ev.get("eventId").getAsString());
            if ("true".equals(q.get("isFavouriteListOnly")) && !fav) continue;
            JsonObject copy = ev.deepCopy();
            copy.addProperty("isFavourite", fav);
            out.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("events", out);
        FeataStore.ok(ex, data);
    }

    private void eventDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.get("eventId");
        for (JsonElement e : FeataStore.EVENTS) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("eventId").getAsString().equals(id)) {
                JsonObject copy = ev.deepCopy();
                copy.addProperty("isFavourite", FeataStore.isFavourite(FeataStore.member(ex, q), FeataStore.FAV_EVENT, id));
                FeataStore.ok(ex, copy);
                return;
            }
        }
        FeataStore.fail(ex, 404, "Event not found");
    }

    /** Events shown on the member home page: those flagged for it and open to the member's tier. */
    private void vicEvents(HttpExchange ex, Map<String, String> q) throws IOException {
        String tier = q.get("memberTierId");
        JsonArray out = new JsonArray();
        for (JsonElement e : FeataStore.EVENTS) {
            JsonObject ev = e.getAsJsonObject();
            if (!ev.has("vicPage") || !ev.get("vicPage").getAsBoolean()) continue;
            if (!FeataStore.inClub(ev, q.get("memberClub"))) continue;
            JsonArray tiers = ev.getAsJsonArray("memberTiers");
            if (tiers.size() > 0 && (tier == null || !tiers.toString().contains("\"" + tier + "\""))) continue;
            out.add(ev);
        }
        JsonObject data = new JsonObject();
        data.add("events", out);
        FeataStore.ok(ex, data);
    }
}
