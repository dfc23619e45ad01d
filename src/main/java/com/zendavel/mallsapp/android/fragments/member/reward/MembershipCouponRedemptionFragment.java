package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;

import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;

public class MembershipCouponRedemptionFragment extends BaseListFragment {
    /**
     * Stores only sessionKeyBundleIndex; all list behaviour comes from BaseListFragment.
     */
    public static MembershipCouponRedemptionFragment newInstance(int sessionKeyBundleIndex) {
        MembershipCouponRedemptionFragment fragment = new MembershipCouponRedemptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}
