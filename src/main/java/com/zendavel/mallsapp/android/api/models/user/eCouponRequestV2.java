/*
 * Request carrying session and member identity, shop identification codes, a transaction amount
 * string and an array of UseECouponV2GiftItem entries.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class eCouponRequestV2 extends BaseRequest implements Serializable {
    public String shopId;
    public String sessionKey;
    public String memberClub;
    public String memberNo;
    public String shopScanCode;
    public String shopPassCode;
    public String transactionAmount;

    public UseECouponV2GiftItem[] gifts;
}
