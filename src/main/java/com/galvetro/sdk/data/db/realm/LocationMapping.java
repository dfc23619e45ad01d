/*
 * Realm object mapped by Gson from JSON into public fields; JSON arrays of numbers land in the
 * RealmList<Double> fields.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class LocationMapping extends RealmObject {
    @SerializedName("area_id")
    public String areaId;
    @SerializedName("xy2latlng_mat")
    public RealmList<Double> matrix;
    @SerializedName("boundary_1d")
    public RealmList<Double> boundary1D;
    @SerializedName("level")
    public Integer level;
    @SerializedName("zone_code")
    public String zone;
}
