package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;

/**
 * Where the mall API lives: the base_url setting (res/values/config_base.xml).
 */
public class APIConstant {

    public static String getBaseUrl() {
        return MainApplication.getContext().getString(R.string.base_url);
    }
}
