/*
 * Stores one string key and value pair in Realm, for use as an entry in a tracking item's content
 * list.
 */
package com.galvetro.sdk.data.db.realm;

import io.realm.RealmObject;

public class TrackingContentKeyValue extends RealmObject {

    public String key;

    public String value;

    /**
     * The new object is not yet managed by a Realm, so it persists only once it is added or copied
     * into one.
     */
    public static TrackingContentKeyValue create(String key, String value) {
        TrackingContentKeyValue trackingContentKeyValue = new TrackingContentKeyValue();
        trackingContentKeyValue.key = key;
        trackingContentKeyValue.value = value;
        return trackingContentKeyValue;
    }
}
