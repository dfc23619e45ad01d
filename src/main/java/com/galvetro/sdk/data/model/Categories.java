/*
 * Gson fills these fields by their serialized names, and the getters only read them.
 */
package com.galvetro.sdk.data.model;

import com.galvetro.sdk.data.db.realm.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the categories API: both category lists, or only latest_at when nothing changed. */
public class Categories {
    /**
     * A boxed Long, so a reply without latest_at leaves it null rather than 0.
     */
    @SerializedName("latest_at")
    private Long latestAt;
    @SerializedName("data")
    private Data data;

    public Long getLatestAt() { return latestAt; }

    public Data getData() { return data; }

    /**
     * Holds the two lists under "data"; a list whose key is absent stays null.
     */
    public static class Data {
        @SerializedName("amenity_categories")
        private List<Category> amenityCategories;
        @SerializedName("occupant_categories")
        private List<Category> occupantCategories;

        public List<Category> getAmenityCategories() { return amenityCategories; }

        public List<Category> getOccupantCategories() { return occupantCategories; }
    }
}
