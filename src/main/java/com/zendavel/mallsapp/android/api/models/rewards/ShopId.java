/*
 * Wraps a single shop id. The field is package-private, and only a getter is exposed.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class ShopId extends BaseData implements Serializable {
    String shopId;

    public ShopId() {}

    public String getShopId() {
        return this.shopId;
    }
}
