/*
 * Pairs a member tier with its redemption point cost, both as strings.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

public class RewardMemberTierPoint {
    public String memberTier;
    public String pointsToRedeem;
}
