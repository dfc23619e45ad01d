package com.zendavel.mallsapp.android.api.models.carpark;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The member's car plate and parking card, kept on the device. cardType is the card spinner
 * position as text: "0" none, "1" credit card, "2" Octopus.
 */
public class CarparkDataSource implements Serializable {
    private static final String PREFS = "carpark_data_source";
    private static final String KEY = "carpark_data";

    public String carPlate = "";
    public String cardNo = "";
    public String cardType = "0";

    /** The stored record, or an empty one; its fields are never null. */
    public static CarparkDataSource Load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        CarparkDataSource data = new Gson().fromJson(prefs.getString(KEY, null), CarparkDataSource.class);
        if (data == null) data = new CarparkDataSource();
        if (data.carPlate == null) data.carPlate = "";
        if (data.cardNo == null) data.cardNo = "";
        if (data.cardType == null) data.cardType = "0";
        return data;
    }

    public static void Save(Context context, CarparkDataSource data) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(data)).apply();
    }
}
