package com.zendavel.mallsapp.android.api.models;

import java.io.Serializable;

/**
 * Base of the API's records. Each record type answers its own id.
 */
public class BaseData implements Serializable {

    public String getId() {
        return null;
    }
}
