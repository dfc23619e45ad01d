package com.galvetro.sdk.data.model;

import com.galvetro.sdk.data.db.realm.Section;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the sections API: the full list, or only latest_at when nothing changed. */
public class Sections {
    @SerializedName("latest_at")
    private Long latestAt;
    @SerializedName("section")
    private List<Section> section;

    public Long getLatestAt() { return latestAt; }

    public List<Section> getSection() { return section; }
}
