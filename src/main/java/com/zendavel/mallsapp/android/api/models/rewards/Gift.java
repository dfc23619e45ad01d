/*
 * Holds one gift record with its reward details, coupon and usage fields, and the list of shops it
 * applies to. getId reports giftId.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.List;

public class Gift extends BaseData implements Serializable {
    public String giftId;
    public String brandName;
    public String expiryDate;
    public String giftCoupon;
    public String maximumRedemption;
    public String status;
    public String location;

    public String rewardId;
    public String rewardName;
    public String date;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean displayUseNow;
    public String iconUrl;
    public String imageUrl;
    public String description;
    public String cashCoupon;
    public String shopRedemption;
    public String eCouponType;
    public String eCouponGroup;
    public String rewardTAC;
    public String dateUsed;
    public String displayScanQrCode;
    public String referenceNo;
    public String memberClub;
    public String faceAmount;

    public List<ShopId> shopIds;

    @Override
    public String getId() {
        return giftId;
    }

    /**
     * Returns an empty string instead of null, so callers can display or compare the location
     * directly.
     */
    public String getLocation() {
        return this.location != null ? this.location : "";
    }
}
