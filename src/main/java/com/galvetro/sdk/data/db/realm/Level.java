/*
 * Realm level record filled by Gson from the levels response; it exposes getters only and has no
 * primary key.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class Level extends RealmObject {

    @Index
    @Expose
    @SerializedName("level")
    private Integer level;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("zone_code")
    private String zoneCode;
    @Expose
    @SerializedName("name")
    private Translatable name;
    /**
     * Unlike the other JSON keys here, fullAddress is written in camel case.
     */
    @Expose
    @SerializedName("fullAddress")
    private String fullAddress;
    @Expose
    @SerializedName("short_name")
    private Translatable shortName;

    public String getCode() {
        return code;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public Integer getLevel() {
        return level;
    }

    public Translatable getName() {
        return name;
    }

    public Translatable getShortName() {
        return shortName;
    }

    public String getZoneCode() {
        return zoneCode;
    }
}
