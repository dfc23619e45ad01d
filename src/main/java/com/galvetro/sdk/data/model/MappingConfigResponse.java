package com.galvetro.sdk.data.model;

import com.galvetro.sdk.data.db.realm.LocationMapping;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the location config API: how each positioning area maps to the venue's coordinates. */
public class MappingConfigResponse {
    @SerializedName("scope")
    private List<LocationMapping> scope;

    public List<LocationMapping> getScope() { return scope; }
}
