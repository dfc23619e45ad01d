/*
 * Holds one coupon's details as public string fields, including the point cost, validity dates,
 * terms, location and contact data. It implements Serializable and reports couponId as its
 * identifier through the overridden getId.
 */
package com.zendavel.mallsapp.android.api.models.coupons;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class Coupon extends BaseData implements Serializable {

    public String couponId;
    public String couponCode;

    public String iconURL;
    public String imageURL;

    public String name;
    public String brandName;
    public String requiredPointBalance;
    public String status;
    public String effectiveFrom;
    public String effectiveTo;
    public String description;
    public String expiryDate;
    public String openingHours;
    public String remarks;
    public String tac;
    public String memberClub;
    public String location;
    public String quantity;
    public String website;
    public String phone;

    @Override
    public String getId() {
        return couponId;
    }

}
