package com.galvetro.sdk.data.model;

import com.galvetro.sdk.data.db.realm.TrackingItem;

import java.util.List;

/** Body of the analytics sync: the device and app, and a batch of tracking items. */
public class Analytics {
    public String os;
    public String model;
    public String manufacturer;
    public String build;
    public String app_id;
    public String version;
    public String packageName;
    public List<TrackingItem> data;
}
