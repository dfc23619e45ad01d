/*
 * Part of the venue API stand-in of com.galvetro.sdk (see StubServers): the answers of the venue API, computed from
 * the plan of one small made-up mall (data/venue.json, in metres) and from the positioning data folder that the
 * location engine downloads as a zip.
 */
package stubserver.venue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Loads one mall plan (a JSON resource in metres, x east and y south from an origin point) and
 * turns it into the venue API's JSON answers: info, levels, a single section, categories, POIs, a
 * GeoJSON map, a routing graph and the location config. Every metre position goes through lat and
 * lng, which use 111320 m per degree of latitude and that figure times the cosine of the origin's
 * latitude per degree of longitude. The corridor's middle y, worked out once in the constructor,
 * places each POI's door on the corridor side of its room, and every same-level route runs from
 * one node straight to that line, along it, then out to the other node. Names, levels, categories
 * and the zone are read from the plan on each call. The location config also reads info.json and
 * each floor's outline file from the positioning data folder.
 */
final class VenueData {
    /** Metres per degree of latitude. */
    private static final double M_PER_DEG = 111320.0;

    final JsonObject plan;
    final String venueCode;
    /** When this data was loaded: the delta rule answers "unchanged" to clients that have data newer than this. */
    final long updatedAt = System.currentTimeMillis();
    private final double originLat, originLng, corridorY, mPerDegLng;

    VenueData(String resource) {
        plan = JsonParser.parseReader(new InputStreamReader(
                VenueData.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        venueCode = plan.get("venue_code").getAsString();
        originLat = plan.getAsJsonArray("origin").get(0).getAsDouble();
        originLng = plan.getAsJsonArray("origin").get(1).getAsDouble();
        JsonArray corridor = plan.getAsJsonArray("corridor");
        corridorY = (corridor.get(0).getAsDouble() + corridor.get(1).getAsDouble()) / 2;
        mPerDegLng = M_PER_DEG * Math.cos(Math.toRadians(originLat));
    }

    double lat(double y) { return originLat - y / M_PER_DEG; }

    double lng(double x) { return originLng + x / mPerDegLng; }

    private JsonArray lngLat(double x, double y) { return array(lng(x), lat(y)); }

    private String zone() { return plan.getAsJsonObject("zone").get("code").getAsString(); }

    private List<JsonObject> pois() { return objects(plan.getAsJsonArray("pois")); }

    private JsonObject category(String slug) {
        for (JsonObject c : objects(plan.getAsJsonArray("categories"))) {
            if (c.get("slug").getAsString().equals(slug)) return c;
        }
        throw new IllegalStateException("no category " + slug);
    }

    private JsonObject level(int level) {
        for (JsonObject l : objects(plan.getAsJsonArray("levels"))) {
            if (l.get("level").getAsInt() == level) return l;
        }
        throw new IllegalStateException("no level " + level);
    }

    JsonObject info() {
        JsonObject o = new JsonObject();
        o.add("geodata_version", plan.get("geodata_version"));
        o.add("default_level_slug", plan.get("default_level_slug"));
        return o;
    }

    JsonObject levels() {
        JsonArray levels = new JsonArray();
        for (JsonObject l : objects(plan.getAsJsonArray("levels"))) {
            JsonObject level = l.deepCopy();
            level.addProperty("zone_code", zone());
            level.addProperty("fullAddress", l.getAsJsonObject("name").get("en").getAsString() + ", "
                    + plan.getAsJsonObject("zone").getAsJsonObject("name").get("en").getAsString());
            levels.add(level);
        }
        return envelope("levels", levels);
    }

    JsonObject sections() {
        JsonArray size = plan.getAsJsonArray("size");
        JsonObject zone = plan.getAsJsonObject("zone");
        JsonObject section = new JsonObject();
        section.addProperty("code", zone());
        section.addProperty("zone_code", zone());
        section.add("wsen", array(lng(0), lat(size.get(1).getAsDouble()), lng(size.get(0).getAsDouble()), lat(0)));
        section.add("category", zone.get("category"));
        section.add("name", zone.get("name"));
        JsonArray sections = new JsonArray();
        sections.add(section);
        return envelope("section", sections);
    }

    JsonObject categories(String iconBase) {
        JsonObject data = new JsonObject();
        data.add("amenity_categories", new JsonArray());
        data.add("occupant_categories", new JsonArray());
        for (JsonObject c : objects(plan.getAsJsonArray("categories"))) {
            data.getAsJsonArray(c.get("type").getAsString() + "_categories").add(categoryJson(c, iconBase));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject categoryJson(JsonObject c, String iconBase) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"_id", "name", "master_code", "geoCategory", "slug"}) o.add(key, c.get(key));
        JsonObject logo = new JsonObject();
        logo.addProperty("url", iconBase + c.get("slug").getAsString() + ".png");
        o.add("logo", logo);
        return o;
    }

    JsonObject pois(String iconBase) {
        JsonArray pois = new JsonArray();
        for (JsonObject p : pois()) {
            String code = p.get("code").getAsString();
            JsonObject category = category(p.get("category").getAsString());
            String type = category.get("type").getAsString();
            double[] room = room(p);
            JsonObject levelName = level(p.get("level").getAsInt()).getAsJsonObject("name");
            JsonObject address = new JsonObject();
            for (String lang : new String[] {"en", "zh_cn", "zh_tw"}) {
                address.addProperty(lang, (type.equals("occupant") ? code + ", " : "") + levelName.get(lang).getAsString());
            }
            JsonObject poi = new JsonObject();
            poi.addProperty("area", zone());
            poi.addProperty("type", type);
            poi.add("category", p.get("category"));
            poi.addProperty("code", code);
            poi.addProperty("zone_code", zone());
            poi.addProperty("node", nodeId(p));
            poi.add("display_address", address);
            JsonArray icons = new JsonArray();
            if (type.equals("occupant")) {
                JsonObject icon = new JsonObject();
                icon.addProperty("url", iconBase + code + ".png");
                icons.add(icon);
            }
            poi.add("icons", icons);
            poi.add("level", p.get("level"));
            poi.addProperty("image_url", iconBase + code + ".png");
            poi.add("name", p.get("name"));
            poi.add("coordinates", lngLat((room[0] + room[2]) / 2, (room[1] + room[3]) / 2));
            JsonArray categories = new JsonArray();
            categories.add(categoryJson(category, iconBase));
            poi.add("occupant_categories", type.equals("occupant") ? categories : new JsonArray());
            poi.add("amenity_categories", type.equals("amenity") ? categories : new JsonArray());
            pois.add(poi);
        }
        return envelope("poi", pois);
    }

    /** The map: per level a walkway (the corridor) and every POI's room, extruded, with the POI's label data. */
    JsonObject geoJson() {
        JsonArray features = new JsonArray();
        double width = plan.getAsJsonArray("size").get(0).getAsDouble();
        JsonArray corridor = plan.getAsJsonArray("corridor");
        double storey = plan.get("storey_height").getAsDouble();
        for (JsonObject l : objects(plan.getAsJsonArray("levels"))) {
            JsonObject props = new JsonObject();
            props.add("level", l.get("level"));
            props.addProperty("category", "walkway");
            props.addProperty("fill", "#ECEFF1");
            props.addProperty("height", 0.2);
            props.addProperty("base_height", 0);
            features.add(feature(polygon(0, corridor.get(0).getAsDouble(), width, corridor.get(1).getAsDouble()), props));
        }
        for (JsonObject p : pois()) {
            JsonObject category = category(p.get("category").getAsString());
            String type = category.get("type").getAsString();
            double[] room = room(p);
            JsonObject style = new JsonObject();
            style.addProperty("color", "#263238");
            JsonObject font = new JsonObject();
            font.addProperty("min_fontsize", 10);
            font.addProperty("max_fontsize", 16);
            style.add("font", font);
            JsonObject poi = new JsonObject();
            poi.add("code", p.get("code"));
            poi.addProperty("type", type);
            poi.add("name", p.get("name"));
            poi.add("display_name", p.get("name"));
            poi.add("style", style);
            JsonObject props = new JsonObject();
            props.add("level", p.get("level"));
            props.add("category", category.get("geoCategory"));
            props.add("fill", category.get("color"));
            props.addProperty("height", storey * 0.75);
            props.addProperty("base_height", 0);
            if (type.equals("occupant")) props.add("primary_icon", p.get("code"));
            props.add("primary_category_code", category.get("slug"));
            props.add("poi", poi);
            features.add(feature(polygon(room[0], room[1], room[2], room[3]), props));
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }

    /**
     * The routing graph: a node at each POI's door and at each of the plan's walk nodes (walk_nodes: level -> [x, y]
     * list); conveys that lead every node towards another level through the lift (a node walks to its level's lift
     * door, a lift door rides to the lift door of the target level); and a route between every two nodes of a level,
     * along the corridor. Anchors are [lat, lng], routes [lng, lat].
     */
    JsonObject paths() {
        String zone = zone();
        JsonObject grid = new JsonObject();
        JsonObject conveys = new JsonObject();
        JsonObject routes = new JsonObject();
        List<JsonObject> pois = pois();
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject p : pois) {
            double[] door = door(p);
            nodes.add(node(nodeId(p), p.get("level").getAsInt(), door[0], door[1]));
        }
        JsonObject walk = plan.has("walk_nodes") ? plan.getAsJsonObject("walk_nodes") : new JsonObject();
        for (String level : walk.keySet()) {
            JsonArray points = walk.getAsJsonArray(level);
            for (int i = 0; i < points.size(); i++) {
                JsonArray xy = points.get(i).getAsJsonArray();
                nodes.add(node("W-" + level + "-" + i, Integer.parseInt(level), xy.get(0).getAsDouble(), xy.get(1).getAsDouble()));
            }
        }
        for (JsonObject n : nodes) {
            String id = n.get("id").getAsString();
            int level = n.get("level").getAsInt();
            JsonObject node = new JsonObject();
            node.addProperty("section_id", zone + "|" + level);
            node.addProperty("part", 0);
            node.add("anchor", array(lat(n.get("y").getAsDouble()), lng(n.get("x").getAsDouble())));
            grid.add(id, node);

            JsonObject byTarget = new JsonObject();
            JsonObject ownLift = lift(pois, level);
            for (JsonObject l : objects(plan.getAsJsonArray("levels"))) {
                int target = l.get("level").getAsInt();
                if (target == level || ownLift == null) continue;
                JsonObject next = id.equals(nodeId(ownLift)) ? lift(pois, target) : ownLift;
                if (next == null) continue;
                JsonObject convey = new JsonObject();
                convey.addProperty("in_node", id);
                convey.addProperty("out_node", nodeId(next));
                byTarget.add(zone + "|" + target, convey);
            }
            conveys.add(id, byTarget);
        }
        for (int i = 0; i < nodes.size(); i++) {
            for (int j = i + 1; j < nodes.size(); j++) {
                JsonObject a = nodes.get(i), b = nodes.get(j);
                if (a.get("level").getAsInt() != b.get("level").getAsInt()) continue;
                double ax = a.get("x").getAsDouble(), bx = b.get("x").getAsDouble();
                JsonArray points = new JsonArray();
                points.add(lngLat(ax, a.get("y").getAsDouble()));
                points.add(lngLat(ax, corridorY));
                points.add(lngLat(bx, corridorY));
                points.add(lngLat(bx, b.get("y").getAsDouble()));
                JsonObject route = new JsonObject();
                route.add("routes", points);
                routes.add(a.get("id").getAsString() + "|" + b.get("id").getAsString(), route);
            }
        }
        JsonObject o = new JsonObject();
        o.add("nodeGrid", grid);
        o.add("nodeConveys", conveys);
        o.add("data", routes);
        return o;
    }

    private static JsonObject node(String id, int level, double x, double y) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("level", level);
        n.addProperty("x", x);
        n.addProperty("y", y);
        return n;
    }

    private JsonObject lift(List<JsonObject> pois, int level) {
        for (JsonObject p : pois) {
            if (p.get("level").getAsInt() == level && category(p.get("category").getAsString())
                    .get("geoCategory").getAsString().equals("elevator")) return p;
        }
        return null;
    }

    private static String nodeId(JsonObject poi) { return "N-" + poi.get("code").getAsString(); }

    private static double[] room(JsonObject poi) {
        JsonArray r = poi.getAsJsonArray("room");
        return new double[] {r.get(0).getAsDouble(), r.get(1).getAsDouble(), r.get(2).getAsDouble(), r.get(3).getAsDouble()};
    }

    /** The middle of the room's side that faces the corridor. */
    private double[] door(JsonObject poi) {
        double[] r = room(poi);
        return new double[] {(r[0] + r[2]) / 2, r[3] <= corridorY ? r[3] : r[1]};
    }

    private JsonObject polygon(double x0, double y0, double x1, double y1) {
        JsonArray ring = new JsonArray();
        ring.add(lngLat(x0, y0));
        ring.add(lngLat(x1, y0));
        ring.add(lngLat(x1, y1));
        ring.add(lngLat(x0, y1));
        ring.add(lngLat(x0, y0));
        JsonArray rings = new JsonArray();
        rings.add(ring);
        JsonObject g = new JsonObject();
        g.addProperty("type", "Polygon");
        g.add("coordinates", rings);
        return g;
    }

    private static JsonObject feature(JsonObject geometry, JsonObject properties) {
        JsonObject f = new JsonObject();
        f.addProperty("type", "Feature");
        f.add("geometry", geometry);
        f.add("properties", properties);
        return f;
    }

    /**
     * The location config: for each floor of the positioning data (info.json "floors", taken in the order of the
     * venue's levels) the level, the zone, the floor's outline in its own x/y units (its outConstraints file) and the
     * affine map from x/y to lat/lng, lat = m0*x + m1*y + m2, lng = m3*x + m4*y + m5: info.json settings.floor.scale
     * units a metre, x east and y south from the venue's origin, as in the plan.
     */
    JsonArray locationScope(Path folder) throws IOException {
        JsonObject info = JsonParser.parseString(new String(Files.readAllBytes(folder.resolve("info.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray floors = info.getAsJsonArray("floors");
        List<JsonObject> levels = objects(plan.getAsJsonArray("levels"));
        JsonArray scope = new JsonArray();
        for (int i = 0; i < floors.size() && i < levels.size(); i++) {
            String floor = floors.get(i).getAsString();
            double scale = info.getAsJsonObject("settings").getAsJsonObject(floor).get("scale").getAsDouble();
            JsonArray outline = new JsonArray();
            try (Stream<Path> files = Files.list(folder.resolve("Constraint/outConstraints/" + floor))) {
                Path file = files.sorted().findFirst().orElseThrow(() -> new IOException("no outline of " + floor));
                for (String line : Files.readAllLines(file)) {
                    if (line.trim().isEmpty()) continue;
                    for (String v : line.trim().split("\\s+")) outline.add(Double.parseDouble(v));
                }
            }
            JsonObject mapping = new JsonObject();
            mapping.addProperty("area_id", floor);
            mapping.add("xy2latlng_mat", array(0, -1 / (scale * M_PER_DEG), originLat, 1 / (scale * mPerDegLng), 0, originLng));
            mapping.add("boundary_1d", outline);
            mapping.add("level", levels.get(i).get("level"));
            mapping.addProperty("zone_code", zone());
            scope.add(mapping);
        }
        return scope;
    }

    /** The version of the positioning data, from its version.json. */
    static String siteVersion(Path folder) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(folder.resolve("version.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().get("data_version").getAsString();
    }

    private JsonObject envelope(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return o;
    }

    static JsonArray array(double... values) {
        JsonArray a = new JsonArray();
        for (double v : values) a.add(v);
        return a;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }
}
