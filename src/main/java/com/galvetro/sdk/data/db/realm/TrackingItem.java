/*
 * Stores one tracked event in Realm with its type, two time fields and a list of key/value content
 * entries. Gson writes the content through TrackingContentSerializer instead of its default list
 * handling.
 */
package com.galvetro.sdk.data.db.realm;

import com.galvetro.sdk.data.TrackingContentSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * POJO definition for tracking item entries.
 */
public class TrackingItem extends RealmObject {

    /**
     * This is the primary key, so two events recorded with the same tracked_time value cannot both
     * be stored.
     */
    @PrimaryKey
    @Expose
    @SerializedName("tracked_time")
    public long timestampMsec;

    @Expose
    @SerializedName("event_type")
    public String event;

    @Expose
    @SerializedName("tracked_at")
    public long timestamp;

    /**
     * Starts as an empty list so callers can add entries without a null check.
     */
    @Expose
    @JsonAdapter(TrackingContentSerializer.class)
    @SerializedName("content")
    public RealmList<TrackingContentKeyValue> content = new RealmList<>();

}
