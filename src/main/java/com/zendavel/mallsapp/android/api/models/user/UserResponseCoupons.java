/*
 * Response carrying the member's coupons. The list starts empty, so a newly built instance can be
 * iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseCoupons extends BaseData implements Serializable {

    public List<Coupon> coupons = new ArrayList<>();

    public UserResponseCoupons() {

    }

}
