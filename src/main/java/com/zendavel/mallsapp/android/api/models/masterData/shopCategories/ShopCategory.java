/*
 * Holds one shop category with its sub-categories. The constructor starts the sub-category list
 * empty, so callers can add to it without a null check.
 */
package com.zendavel.mallsapp.android.api.models.masterData.shopCategories;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCategory extends BaseData implements Serializable{
    public String shopCategoryId;
    public String code;
    public String name;

    public List<ShopSubCategory> shopSubCategories;

    public ShopCategory() {
        shopSubCategories = new ArrayList<>();
    }
}
