/*
 * Holds a reward that can be redeemed with points, including group selections of further rewards,
 * a child reward and per-tier point costs. getRequiredPoints picks whichever point field the
 * record carries.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.List;

public class Reward extends BaseData implements Serializable {
    public String rewardId;
    public String name;
    public String brandName;
    public String description;
    public boolean rewardGroup;
    public String imageURL;
    public String pointsToRedeem;
    public String effectiveFrom;
    public String effectiveTo;
    public String remarks;
    public String location;
    public String website;
    public String phoneNo;
    public String openingHours;
    public String status;

    public String stockLevel;
    public String redemptionLocation;
    public String redemptionId;
    public String requiredPointBalance;
    public String reservedDate;
    public String quantity;
    public String isExpired;
    public String expiryDate;
    public String tac;
    public boolean allowAppRedemption;
    public String displayScanQrCode;
    public String rewardGroupType;

    /**
     * Holds nested rewards of the same type, so a reward group can keep its choices as full Reward
     * records.
     */
    public List<Reward> rewardSelections;
    public RewardChildReward childReward;

    public String phone;
    public boolean samePointsForAllTiers;
    public List<RewardMemberTierPoint> memberTierPoints;

    @Override
    public String getId() {
        return rewardId;
    }

    /**
     * Prefers requiredPointBalance, then pointsToRedeem, and otherwise returns an empty string.
     * With only pointsToRedeem set to "500", it returns "500".
     */
    public String getRequiredPoints() {
        if (this.requiredPointBalance != null) {
            return this.requiredPointBalance;
        } else if (this.pointsToRedeem != null) {
            return this.pointsToRedeem;
        }

        return "";
    }
}
