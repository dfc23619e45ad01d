package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;

import com.zendavel.mallsapp.android.fragments.member.MemberOfferGiftListMemberOffersReservedFragment;

/**
 * The member's coupon redemptions: the reserved (active) gifts, each opening its coupon redemption
 * detail.
 */
public class MembershipCouponRedemptionFragment extends MemberOfferGiftListMemberOffersReservedFragment {
    /**
     * Stores only sessionKeyBundleIndex; all list behaviour comes from the reserved gift list.
     */
    public static MembershipCouponRedemptionFragment newInstance(int sessionKeyBundleIndex) {
        MembershipCouponRedemptionFragment fragment = new MembershipCouponRedemptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}
