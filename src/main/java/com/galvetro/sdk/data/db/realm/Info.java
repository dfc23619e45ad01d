/*
 * Realm record of a venue's info response. Geodata version and default level slug come from JSON,
 * while venue code and base host URL are set through setters.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Info extends RealmObject {

    private String venueCode;
    private String baseHostUrl;
    @Expose
    @SerializedName("geodata_version")
    private String geodataVersion;
    @Expose
    @SerializedName("default_level_slug")
    private String defaultLevelSlug;

    public String getBaseHostUrl() {
        return baseHostUrl;
    }

    public void setBaseHostUrl(String baseHostUrl) { this.baseHostUrl = baseHostUrl; }

    public String getGeodataVersion() {
        return geodataVersion;
    }


    public String getVenueCode() {
        return venueCode;
    }

    public String getDefaultLevelSlug() {

        return defaultLevelSlug;
    }
    public void setVenueCode(String venueCode) { this.venueCode = venueCode; }
}
