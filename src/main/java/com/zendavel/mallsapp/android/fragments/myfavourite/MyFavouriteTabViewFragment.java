/*
 * Builds the My Favourite screen: it sets the title and registers three pages, in the order
 * stores, events and promotions, and hot offers, before passing the creator to the base class.
 */
package com.zendavel.mallsapp.android.fragments.myfavourite;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseTabViewFragment;

public class MyFavouriteTabViewFragment extends BaseTabViewFragment {
    @Override
    public FragmentPagerItems.Creator addPageFragments(FragmentPagerItems.Creator creator) {
        setTitle(getString(R.string.my_favourite));

        // Fragment classes, not instances, are registered; the pager creates each page from its
        // class.
        creator.add(getString(R.string.store), MyFavouriteListStoreFragment.class);
        creator.add(getString(R.string.events__promotions), MyFavouriteListEventFragment.class);
        creator.add(getString(R.string.hot_offers), MyFavouriteListOfferFragment.class);
        
        return super.addPageFragments(creator);
    }
}
