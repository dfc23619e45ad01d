/*
 * Response whose promotionOffers list holds ParkingOffer items. The list starts empty, so a new
 * instance can be iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.rewards.ParkingOffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseParkingOffers extends BaseData implements Serializable {

    public List<ParkingOffer> promotionOffers = new ArrayList<>();

    public UserResponseParkingOffers() {

    }

}
