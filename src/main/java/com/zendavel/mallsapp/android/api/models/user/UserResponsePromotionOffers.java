/*
 * Response carrying promotion offers. The list starts as an empty ArrayList, so a new instance can
 * be iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponsePromotionOffers extends BaseData implements Serializable {

    public List<PromotionOffer> promotionOffers = new ArrayList<>();

    public UserResponsePromotionOffers() {

    }

}
