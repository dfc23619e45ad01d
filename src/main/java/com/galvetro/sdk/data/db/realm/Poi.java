/*
 * Stores a point of interest in Realm and lets Gson fill it from JSON keys named by each
 * SerializedName. Positions arrive as a coordinates list ordered longitude first, latitude second;
 * the getters swap that order to build LatLng and VenueLocation values, which also carry level and
 * zoneCode.
 */
package com.galvetro.sdk.data.db.realm;

import com.galvetro.sdk.data.model.VenueLocation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Poi extends RealmObject {

    public static final String TYPE_OCCUPANT = "occupant";

    public static final String TYPE_AMENITY = "amenity";

    @SerializedName("area")
    private String area;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * As the primary key, code allows only one stored Poi per value.
     */
    @Expose
    @PrimaryKey
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("zone_code")
    private String zoneCode;

    @Expose
    @SerializedName("node")
    private String node;

    @Expose
    @SerializedName("display_address")
    private Translatable displayAddress;

    @SerializedName("icons")
    private RealmList<ImageInfo> mapIcons;

    @Expose
    @SerializedName("level")
    private Integer level;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("name")
    private Translatable name;

    /**
     * Index 0 holds longitude and index 1 holds latitude; every position getter needs at least two
     * non-null entries here or it throws.
     */
    @Expose
    @SerializedName("coordinates")
    private RealmList<Double> coordinates;

    @Expose
    @SerializedName("occupant_categories")
    private RealmList<Category> occupantCategories;

    @Expose
    @SerializedName("amenity_categories")
    private RealmList<Category> amenityCategories;

    public Poi() {
    }

    public RealmList<Category> getAmenityCategories() {
        return amenityCategories;
    }

    public String getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public Translatable getDisplayAddress() {
        return displayAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * For coordinates [114.17, 22.30] this yields LatLng(22.30, 114.17), since LatLng takes
     * latitude first.
     */
    public LatLng getLatLng() {
        return new LatLng(coordinates.get(1), coordinates.get(0));
    }

    public double getLatitude() {
        return coordinates.get(1);
    }

    public Integer getLevel() {
        return level;
    }

    public double getLongitude() {
        return coordinates.get(0);
    }

    /**
     * Returns null when no icon list was stored or it is empty; otherwise only the first icon's
     * url is used.
     */
    public String getMapIconUrl() {
        if (mapIcons == null) return null;
        if (mapIcons.size() == 0) return null;

        return mapIcons.get(0).url;
    }

    public Translatable getName() {
        return name;
    }

    public String getNode() {
        return node;
    }

    public RealmList<Category> getOccupantCategories() {
        return occupantCategories;
    }

    public String getType() {
        return type;
    }

    /**
     * Reuses the same index order as getLatLng and passes level and zoneCode through unchanged, so
     * either may be null.
     */
    public VenueLocation getVenueLocation() {
        return new VenueLocation(coordinates.get(1), coordinates.get(0), level, zoneCode);
    }

    public String getZoneCode() {
        return zoneCode;
    }
}
