/*
 * Part of the mall API stand-in (see StubServers): push tags. A device registers its tag (with mall, language,
 * platform, on/off and, when signed in, the member whose session it carries) and unregisters it on sign-out; the tags
 * are kept in memory, one record per tag.
 */
package stubserver.mall;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.StubServers;

import java.io.IOException;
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
        server.createContext("/api/push/registerPushTag", FeataStore.handler(this::registerTag));
        server.createContext("/api/push/unregistersPushTag", FeataStore.handler(this::unregisterTag));
    }

    private void registerTag(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject body = FeataStore.body(ex);
        JsonObject rec = new JsonObject();
        for (String key : new String[]{"tag", "platformId", "isActive", "mallId", "lang"}) {
            String v = q.containsKey(key) ? q.get(key) : body.has(key) ? body.get(key).getAsString() : null;
            rec.addProperty(key, v);
        }
        String tag = rec.get("tag").isJsonNull() ? null : rec.get("tag").getAsString();
        if (tag == null || tag.isEmpty()) {
            FeataStore.fail(ex, 400, "tag is required");
            return;
        }
        String member = FeataStore.member(ex, q);
        rec.addProperty("memberNo", member);
        rec.addProperty("memberClub", member == null ? null : q.get("memberClub"));
        TAGS.put(tag, rec);
        FeataStore.ok(ex, new JsonPrimitive(tag));
    }

    private void unregisterTag(HttpExchange ex, Map<String, String> q) throws IOException {
        String tag = q.get("tag");
        JsonObject rec = tag == null ? null : TAGS.get(tag);
        if (rec == null || !FeataStore.matches(rec, "mallId", q.get("mallId"))) {
            FeataStore.fail(ex, 404, "Tag not registered");
            return;
        }
        TAGS.remove(tag);
        FeataStore.ok(ex, new JsonPrimitive(tag));
    }
}
