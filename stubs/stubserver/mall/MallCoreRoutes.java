/*
 * Mall API stub server, start-up and shell routes (stand-in for the mall backend): system parameters, the force-update
 * list, master data types 1-8, sign-out and placeholder pictures. Answers are computed from
 * the data files and the shared in-memory state of MallStub.
 */
package stubserver.mall;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServers;

public class MallCoreRoutes implements StubServers.Setup {

    /**
     * The force-update entries the server answers (from data/forceUpdate.json; tests may change them).
     */
    public static final List<JsonObject> FORCE_UPDATES = new ArrayList<>();

    static {
        resetForceUpdates();
    }

    public static synchronized void resetForceUpdates() {
        FORCE_UPDATES.clear();
        for (JsonElement e : MallStub.data("forceUpdate.json").getAsJsonArray()) FORCE_UPDATES.add(e.getAsJsonObject());
    }

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "GET", "api/Wharf/ActiveSystemParam", req -> {
            List<Map<String, String>> params = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : MallStub.data("systemParams.json").getAsJsonObject().entrySet()) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("paramKey", e.getKey());
                p.put("paramValue", MallStub.text(e.getValue(), req.q("language")));
                params.add(p);
            }
            return MallStub.ok(params);
        });

        MallStub.route(server, "GET", "api/Wharf/ActiveSystemForceUpdate", req -> {
            synchronized (MallCoreRoutes.class) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : FORCE_UPDATES) {
                    JsonObject copy = o.deepCopy();
                    copy.addProperty("messageTitle", MallStub.text(o.get("messageTitle"), req.q("language")));
                    copy.addProperty("messageContent", MallStub.text(o.get("messageContent"), req.q("language")));
                    list.add(copy);
                }
                return MallStub.ok(list);
            }
        });

        MallStub.route(server, "GET", "api/malls/{mall}/masterData", req -> masterData(req.q("masterData"), req.q("memberClub")));

        // Pictures that the data links to ({base}images/<name>.png): a plain solid placeholder, its colour made from the name.
        MallStub.route(server, "GET", "images/{name}", req -> {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((req.path.get("name").hashCode() & 0xff) / 255f, 0.45f, 0.8f));
            g.fillRect(0, 0, 160, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });

        MallStub.route(server, "POST", "api/user/logout", req -> {
            MallStub.requireMember(req);
            MallStub.SESSIONS.remove(req.param("sessionKey"));
            return MallStub.ok(new JsonObject());
        });
    }

    /** The part of the mall's master data that the type asks for ("1".."8", MallAPIService.MasterDataTypes). */
    static Object masterData(String type, String memberClub) {
        JsonObject all = MallStub.data("masterData.json").getAsJsonObject();
        JsonObject data = new JsonObject();
        switch (type == null ? "" : type) {
            case "1": data.add("shopCategories", all.get("shopCategories")); break;
            case "2": data.add("floors", all.get("floors")); break;
            case "3": data.add("countries", all.get("countries")); break;
            case "4": data.add("mallInfo", all.get("mallInfo")); break;
            case "5": data.add("transportationTypes", all.get("transportationTypes")); break;
            case "6": data.add("exclusiveOfferTypes", all.get("exclusiveOfferTypes")); break;
            case "7": {
                JsonObject clubs = all.getAsJsonObject("memberClubInfo");
                data.add("memberClubInfo", clubs.get(memberClub == null ? "1" : memberClub));
                break;
            }
            case "8": data.add("paymentTypes", all.get("paymentTypes")); break;
            default: return new MallStub.Reply(400, MallStub.fail(-400, "Unknown masterData type: " + type));
        }
        return MallStub.ok(data);
    }
}
