/*
 * A response type extending BaseResponse that adds one field, giftId.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseResponse;

import java.io.Serializable;

public class rewardRedemption extends BaseResponse implements Serializable{
    public String giftId;
}
