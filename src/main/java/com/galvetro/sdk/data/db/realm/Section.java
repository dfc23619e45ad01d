/*
 * Stores a section in Realm, filled by Gson from JSON, holding its code, zone code, category,
 * translatable name and a wsen list of numbers.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Section extends RealmObject {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("zone_code")
    private String zoneCode;

    @Expose
    @SerializedName("wsen")
    private RealmList<Double> wsen;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("name")
    private Translatable name;

    /**
     * Starts wsen as null, so getWsen returns null until a wsen value has been set.
     */
    public Section() {
        wsen = null;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public Translatable getName() {
        return name;
    }

    public RealmList<Double> getWsen() {
        return wsen;
    }

    public String getZoneCode() {
        return zoneCode;
    }
}
