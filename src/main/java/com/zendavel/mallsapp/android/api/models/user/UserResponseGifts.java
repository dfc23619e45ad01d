/*
 * Response carrying the member's gifts. The list starts empty, so a newly built instance can be
 * iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseGifts extends BaseData implements Serializable {

    public List<Gift> gifts = new ArrayList<>();

    public UserResponseGifts() {

    }

}
