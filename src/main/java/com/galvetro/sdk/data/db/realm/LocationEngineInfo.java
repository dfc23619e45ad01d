/*
 * Realm record pairing a venue code with a base host URL, both set by setters. It has no Gson
 * annotations and no primary key.
 */
package com.galvetro.sdk.data.db.realm;

import io.realm.RealmObject;

public class LocationEngineInfo extends RealmObject {

    private String venueCode;
    private String baseHostUrl;

    public String getBaseHostUrl() {
        return baseHostUrl;
    }

    public void setBaseHostUrl(String baseHostUrl) { this.baseHostUrl = baseHostUrl; }

    public String getVenueCode() {
        return venueCode;
    }

    public void setVenueCode(String venueCode) { this.venueCode = venueCode; }
}
