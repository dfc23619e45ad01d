/*
 * Response for using an e-coupon, holding only the reference number as a string.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class UserResponseUseECoupon extends BaseData implements Serializable {

    public String referenceNo;

    public UserResponseUseECoupon() {

    }

}
