/*
 * Realm string key-value pair with accessors; the key is the primary key, so each key has at most
 * one row.
 */
package com.galvetro.sdk.data.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KeyValueTracker extends RealmObject {
    @PrimaryKey
    private String key;
    private String value;

    public String getKey() { return key; }
    public String getValue() { return value; }

    public void setKey(final String key) { this.key = key; }
    public void setValue(final String value) { this.value = value; }
}
