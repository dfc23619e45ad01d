/*
 * Profile response bundling the member's profile details and current card with lists of membership
 * cards, transaction and point histories, reserved rewards, redemption histories and point
 * buckets. Every list starts as an empty ArrayList, so a newly built instance can be iterated
 * without null checks, while profileDetails and memberCard stay null until assigned.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.user.core.MemberCard;
import com.zendavel.mallsapp.android.api.models.user.core.PointBucket;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.api.models.user.core.UserPointAddHistory;
import com.zendavel.mallsapp.android.api.models.user.core.UserReservedReward;
import com.zendavel.mallsapp.android.api.models.user.core.UserRewardRedemptionHistory;
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseProfileBundle extends BaseData implements Serializable {

    public ProfileDetails profileDetails;
    public MemberCard memberCard;
    public List<MemberCard> membershipCards = new ArrayList<>();
    public List<UserTransactionHistory> transactionHistories = new ArrayList<>();
    public List<UserPointAddHistory> pointAddHistories = new ArrayList<>();
    public List<UserReservedReward> reservedRewardList = new ArrayList<>();
    public List<UserRewardRedemptionHistory> rewardRedemptionHistories = new ArrayList<>();
    public List<PointBucket> pointBuckets = new ArrayList<>();

    public UserResponseProfileBundle() {

    }

}
