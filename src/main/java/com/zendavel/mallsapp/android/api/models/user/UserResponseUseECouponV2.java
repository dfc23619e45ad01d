/*
 * Response for the second e-coupon use call, holding only the reference number as a string.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class UserResponseUseECouponV2 extends BaseData implements Serializable {

    public String referenceNo;

    public UserResponseUseECouponV2() {}

}
