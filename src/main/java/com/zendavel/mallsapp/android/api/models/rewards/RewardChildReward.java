package com.zendavel.mallsapp.android.api.models.rewards;

import java.io.Serializable;

/**
 * The reward shown in place of a reward group of type "1".
 */
public class RewardChildReward implements Serializable {
    public String name;
    public String imageURL;
    public String pointsToRedeem;
    public String effectiveTo;
}
