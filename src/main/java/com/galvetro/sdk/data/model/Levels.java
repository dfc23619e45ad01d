package com.galvetro.sdk.data.model;

import com.galvetro.sdk.data.db.realm.Level;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the levels API: the full list, or only latest_at when nothing changed. */
public class Levels {
    @SerializedName("latest_at")
    private Long latestAt;
    @SerializedName("levels")
    private List<Level> levels;

    public Long getLatestAt() { return latestAt; }

    public List<Level> getLevels() { return levels; }
}
