/*
 * Wraps a list of shops in one BaseData record. The constructor starts the list empty instead of
 * null.
 */
package com.zendavel.mallsapp.android.api.models.shops;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shops extends BaseData implements Serializable {
    public List<Shop> shops;

    public Shops() {
        this.shops = new ArrayList<>();
    }
}
