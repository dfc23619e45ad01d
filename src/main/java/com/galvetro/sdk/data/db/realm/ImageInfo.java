/*
 * Realm object holding one image URL, which is also its primary key.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ImageInfo extends RealmObject {

    @PrimaryKey @SerializedName("url") public String url;
}
