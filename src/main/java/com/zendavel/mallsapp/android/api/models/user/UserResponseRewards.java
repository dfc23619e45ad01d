/*
 * Response carrying rewards. The list starts empty, so a newly built instance can be iterated
 * without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseRewards extends BaseData implements Serializable {

    public List<Reward> rewards = new ArrayList<>();

    public UserResponseRewards() {

    }

}
