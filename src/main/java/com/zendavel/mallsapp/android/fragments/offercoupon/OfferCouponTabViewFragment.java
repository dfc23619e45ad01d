/*
 * Builds the offers-and-coupons tab page. If `Constants.DISALLOW_COUPONS()` returns true, it sets
 * the title and a single tab to hot offers. Otherwise it uses the combined title with an offers
 * tab and a coupon tab. Both paths pass the filled creator on to the base class.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseTabViewFragment;

public class OfferCouponTabViewFragment extends BaseTabViewFragment {
    @Override
    public FragmentPagerItems.Creator addPageFragments(FragmentPagerItems.Creator creator) {

        // When coupons are disallowed, the coupon list tab is never added.
        if (Constants.DISALLOW_COUPONS()) {
            setTitle(getString(R.string.hot_offers));
            creator.add(getString(R.string.hot_offers), OfferCouponListOfferFragment.class);

            return super.addPageFragments(creator);
        } else {
            setTitle(getString(R.string.offer__coupons));
            // Tabs follow the order they are added: offers first, then coupons.
            creator.add(getString(R.string.offers), OfferCouponListOfferFragment.class);
            creator.add(getString(R.string.coupon), OfferCouponListCouponFragment.class);

            return super.addPageFragments(creator);
        }
    }

}
