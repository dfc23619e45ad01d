/*
 * Stores one text value in three languages, read from the JSON keys en, zh_cn and zh_tw.
 */
package com.galvetro.sdk.data.db.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Translatable extends RealmObject {

    @Expose
    @SerializedName("en")
    private String en;

    @Expose
    @SerializedName("zh_cn")
    private String zhCn;

    @Expose
    @SerializedName("zh_tw")
    private String zhTw;

    public Translatable() {
    }

    public String getEn() {
        return en;
    }

    public String getZhCn() {
        return zhCn;
    }

    public String getZhTw() {
        return zhTw;
    }

    /**
     * Returns only the English text, so it yields null when en is absent even if the other
     * languages are set.
     */
    @Override
    public String toString() {
        return en;
    }
}
