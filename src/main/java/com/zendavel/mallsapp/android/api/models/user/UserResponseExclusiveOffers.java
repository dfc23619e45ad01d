/*
 * Response carrying the member's exclusive offers. The list starts as an empty ArrayList, so a new
 * instance iterates cleanly without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseExclusiveOffers extends BaseData implements Serializable {

    public List<ExclusiveOffer> exclusiveOffers = new ArrayList<>();

    public UserResponseExclusiveOffers() {

    }

}
