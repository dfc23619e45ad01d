/*
 * Holds one shared FirebaseAnalytics instance in a static field and logs content selections
 * through it. initialize must run before logEvent; until then getInstance returns null.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GAHelperFirebase {

    public static FirebaseAnalytics mInstance;

    public static void initialize(Context context) {
        mInstance = FirebaseAnalytics.getInstance(context);
    }

    public static FirebaseAnalytics getInstance() {
        return mInstance;
    }


    /**
     * The value is stored under both ITEM_ID and the caller's key. For example, ("shop", "Cafe",
     * "shop_id", "42") logs SELECT_CONTENT with item_id and shop_id set to 42, content_type shop
     * and item_name Cafe.
     */
    public static void logEvent(String tag, String name, String key, String value)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        bundle.putString(key, value);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        getInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
