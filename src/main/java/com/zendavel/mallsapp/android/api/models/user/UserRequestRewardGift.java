/*
 * Request for a reward gift whose action code is set through chained helpers: actionReserve stores
 * "1" and actionRedeem stores "2", each returning this.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;

import java.io.Serializable;

public class UserRequestRewardGift extends BaseRequestWithSession implements Serializable {

    public String giftId;
    public String action;
    public String redemptionId;

    public UserRequestRewardGift() {}

    public UserRequestRewardGift actionReserve() {
        action = "1";
        return this;
    }
    public UserRequestRewardGift actionRedeem() {
        action = "2";
        return this;
    }

}
