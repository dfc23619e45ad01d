/*
 * Records, for each API call description, the version and latest_at values last received, stored
 * in Realm.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UpdateTracker extends RealmObject {

    /**
     * As the primary key this has no SerializedName, so Gson never fills it; setApiCallDescription
     * must set it before the tracker is saved.
     */
    @PrimaryKey
    private String apiCallDescription;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("latest_at")
    private long latestAt;

    public UpdateTracker() {
    }

    public String getApiCallDescription() {
        return apiCallDescription;
    }

    public void setApiCallDescription(String API) {
        this.apiCallDescription = API;
    }

    public long getLatestAt() {
        return latestAt;
    }

    public void setLatestAt(long latestAt) {
        this.latestAt = latestAt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
