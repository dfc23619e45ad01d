/*
 * E-coupon use request carrying shop scan code, gift ids and a boxed transaction amount that may
 * be null, plus its own member and session fields.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class eCouponRequest extends BaseRequest implements Serializable {

    public String shopScanCode;
    public String memberNo;
    public String memberClub;
    public String sessionKey;
    public String[] giftIds;
    public Double transactionAmount;

    public eCouponRequest() {

    }

}
