/*
 * Realm-stored category parsed by Gson and keyed on the server's _id as its Realm primary key.
 * Getters expose the fields, and only type can be changed after parsing.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject {

    @PrimaryKey @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private Translatable name;
    @SerializedName("master_code")
    private String masterCode;
    @SerializedName("logo")
    private ImageInfo logo;
    private String type;

    @SerializedName("geoCategory")
    private String geoCategory;
    @SerializedName("slug")
    private String slug;

    public String getGeoCategory() {
        return geoCategory;
    }

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        // Returns null instead of throwing when the category has no logo.
        if (logo == null) return null;
        return logo.url;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public Translatable getName() { return name; }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
