/*
 * Builds the directory screen as a tabbed pager on top of the shared tab-view base class, with a
 * shop list page and a map page. Its first toolbar image button opens the favourites tab, routing
 * through member sign-in first when no member is logged in.
 */
package com.zendavel.mallsapp.android.fragments.directory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.fragments.MapFragment;
import com.zendavel.mallsapp.android.fragments.base.BaseTabViewFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;

public class DirectoryTabViewFragment extends BaseTabViewFragment {

    public DirectoryTabViewFragment()
    {

    }

    public static DirectoryTabViewFragment newInstance(boolean showFav) {
        DirectoryTabViewFragment f = new DirectoryTabViewFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes such as rotation, instead of recreating it.
        this.setRetainInstance(true);
    }

    /**
     * Adds the two pages in tab order, shop list first and map second, and sets the screen title.
     * It then hands the creator to the base class and returns whatever that returns.
     */
    public FragmentPagerItems.Creator addPageFragments(FragmentPagerItems.Creator creator) {
        creator.add(getString(R.string.shop), DirectoryListFragment.class);
        creator.add(getString(R.string.map), MapFragment.class);

        setTitle(getString(R.string.directory));

        return super.addPageFragments(creator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getImageButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-in members go straight to favourites. Other users see the sign-in screen,
                // whose callback opens favourites after a 300 ms delay posted to the main thread's
                // looper.
                if(MemberManager.getInstance().isMemberLoggedIn()){
                    Intent i = DetailsActivity.newFavouriteTab(getContext());
                    startActivity(i);
                }
                else {
                    startActivity(DetailsActivity.newDetailIntentMemberSignIn(getBaseActivity(), new DetailsActivity.MemberSignInCallback() {
                        @Override
                        public void next() {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    Intent i = DetailsActivity.newFavouriteTab(getContext());
                                    startActivity(i);

                                }
                            }, 300);

                        }
                    }));
                }


            }
        });

    }
}
