/*
 * Reuses all of Reward's fields under its own serializable type, adding no members of its own.
 */
package com.zendavel.mallsapp.android.api.models.user.core;

import com.zendavel.mallsapp.android.api.models.rewards.Reward;

import java.io.Serializable;

public class UserRewardRedemptionHistory extends Reward implements Serializable {
}
