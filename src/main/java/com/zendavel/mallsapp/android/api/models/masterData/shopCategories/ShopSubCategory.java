/*
 * Holds one sub-category under a shop category. The second constructor copies the given category's
 * id, code and name and leaves shopSubCategoryId null, so the result carries its parent's identity
 * rather than an id of its own.
 */
package com.zendavel.mallsapp.android.api.models.masterData.shopCategories;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class ShopSubCategory extends BaseData implements Serializable{
    public String shopSubCategoryId;
    public String shopCategoryId;
    public String code;
    public String name;

    public ShopSubCategory() {}
    public ShopSubCategory(ShopCategory shopCategory) {
        this.shopCategoryId = shopCategory.shopCategoryId;
        this.code = shopCategory.code;
        this.name = shopCategory.name;
    }
}
