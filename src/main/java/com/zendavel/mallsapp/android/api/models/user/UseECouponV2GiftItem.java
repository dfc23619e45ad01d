/*
 * One gift entry of an e-coupon use request, pairing a reward id with a quantity held as a string.
 */
package com.zendavel.mallsapp.android.api.models.user;

import java.io.Serializable;

public class UseECouponV2GiftItem implements Serializable {

    public String rewardId;
    public String quantity;

    public UseECouponV2GiftItem() {}

}
