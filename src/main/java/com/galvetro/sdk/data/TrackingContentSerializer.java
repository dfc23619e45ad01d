/*
 * Gson serializer that flattens a Realm list of key-value entries into one flat JSON object of
 * string properties.
 */
package com.galvetro.sdk.data;

import com.galvetro.sdk.data.db.realm.TrackingContentKeyValue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

public class TrackingContentSerializer implements JsonSerializer<RealmList<TrackingContentKeyValue>> {
    @Override
    public JsonElement serialize(RealmList<TrackingContentKeyValue> src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject obj = new JsonObject();

        for (TrackingContentKeyValue kv: src) {
            // addProperty replaces an existing key, so a duplicate key keeps its last value, and
            // an empty list yields {}.
            obj.addProperty(kv.key, kv.value);
        }

        return obj;
    }
}
