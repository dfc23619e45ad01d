/*
 * Parses a JSON array into a typed List with Gson; null input gives null.
 */
package com.zendavel.mallsapp.android.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonHelper {

    public static <T> List<T> toList(String json, Class<T> classType) {

        if (json == null) {
            return null;
        }

        Gson gson = new Gson();
        // getParameterized builds List<T> at runtime, so Gson creates elements of classType rather
        // than generic maps.
        List<T> data = gson.fromJson(json,
                TypeToken.getParameterized(List.class, classType).getType());
        return data;
    }

}
