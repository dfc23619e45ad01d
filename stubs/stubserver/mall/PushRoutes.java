/*
 * Part of the mall API stand-in (see StubServers, MallStub): push tags. A device registers its tag (with mall,
 * language, platform, on/off and, when signed in, the member whose session it carries) and unregisters it on
 * sign-out; the tags are kept in memory, one record per tag.
 */
package stubserver.mall;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushRoutes implements StubServers.Setup {
    private static final Map<String, JsonObject> TAGS = new ConcurrentHashMap<>();

    /** The record of a registered tag, or null. */
    public static JsonObject pushTag(String tag) {
        return TAGS.get(tag);
    }

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "POST", "api/push/registerPushTag", this::registerTag);
        MallStub.route(server, "POST", "api/push/unregistersPushTag", this::unregisterTag);
    }

    private Object registerTag(MallStub.Req req) {
        String tag = req.param("tag");
        if (tag == null || tag.isEmpty()) return new MallStub.Reply(400, MallStub.fail(-400, "tag is required"));
        JsonObject rec = new JsonObject();
        for (String key : new String[]{"tag", "platformId", "isActive", "mallId", "lang"}) {
            rec.addProperty(key, req.param(key));
        }
        JsonObject member = MallStub.sessionMember(req);
        rec.addProperty("memberNo", member == null ? null : member.get("memberNo").getAsString());
        rec.addProperty("memberClub", member == null ? null : req.param("memberClub"));
        TAGS.put(tag, rec);
        return MallStub.ok(tag);
    }

    private Object unregisterTag(MallStub.Req req) {
        String tag = req.q("tag");
        JsonObject rec = tag == null ? null : TAGS.get(tag);
        String mallId = req.q("mallId");
        if (rec == null || mallId != null && !mallId.equals(rec.get("mallId").isJsonNull() ? null : rec.get("mallId").getAsString())) {
            return new MallStub.Reply(404, MallStub.fail(-404, "Tag not registered"));
        }
        TAGS.remove(tag);
        return MallStub.ok(tag);
    }
}
