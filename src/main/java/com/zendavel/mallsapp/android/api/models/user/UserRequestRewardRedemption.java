/*
 * Reward redemption request using the same action codes as the gift request: actionReserve sets
 * "1" and actionRedeem sets "2", and both return this so they chain with the rest of the setup.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;

import java.io.Serializable;

public class UserRequestRewardRedemption extends BaseRequestWithSession implements Serializable {

    public String rewardId;
    public String action;
    public String source;
    public String redemptionId;
    public String childRewardId;

    public UserRequestRewardRedemption() {}

    public UserRequestRewardRedemption actionReserve() {
        action = "1";
        return this;
    }
    public UserRequestRewardRedemption actionRedeem() {
        action = "2";
        return this;
    }

}
