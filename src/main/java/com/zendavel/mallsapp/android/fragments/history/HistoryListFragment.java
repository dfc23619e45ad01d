/*
 * Shows a tabbed pager of three history lists: redemption records, receipt status and point
 * history, each with a custom tab view of icon and title. newInstance stores the session key
 * bundle index, the default tab and the title in the arguments, and that same Bundle is handed
 * unchanged to every child tab, which reads "sessionKeyBundleIndex" from it. onCreateView binds
 * the views, sets the title and then builds the pager, so the bound pager and tab layout exist
 * before they are used. The ButterKnife unbinder kept there is released in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.history;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.fragments.member.MemberPointHistoryFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;

public class HistoryListFragment extends BaseFragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    FragmentPagerItems pagerItems;
    FragmentPagerItemAdapter adapter;

    Unbinder unbinder;


    FragmentPagerItems.Creator creator;





    /**
     * The keys written here must match what is read later: "title" in onCreateView,
     * "sessionKeyBundleIndex" in onStart and the child tabs, and "default" as the starting tab
     * index in onCreateFragmentPager.
     */
    public static HistoryListFragment newInstance(int sessionKeyBundleIndex,int defaultTab,String title) {

        HistoryListFragment mFragment = new HistoryListFragment();

        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        args.putInt("default", defaultTab);
        args.putString("title", title);

        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them that
     * way, so the values have to travel through the arguments and not through constructor
     * parameters.
     */
    public HistoryListFragment() {
    }

    public int getLayoutID() {
        return R.layout.fragment_member_history_list;
    }

    @Override
    protected String tag() {
        return "my_history";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes first because onCreateFragmentPager uses viewpagertab and viewpager; the
        // Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        // Bundle.getString with a default falls back to the point history string when no "title"
        // argument was given, for example when newInstance was passed null.
        setTitle(getArguments().getString("title", getString(R.string.point_history)));
        initUI();
        onCreateFragmentPager();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        int i = getArguments().getInt("sessionKeyBundleIndex", 0);
        MemberManager.getInstance().getSessionKeyBundleByIndex(i);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is gone, while the fragment
        // instance itself may live on.
        unbinder.unbind();
    }


    /**
     * The order of the add calls fixes the tab positions, 0 redemption, 1 receipt status, 2 point
     * history, which the icon switch and the "default" index both depend on.
     */
    private void onCreateFragmentPager() {

        creator = FragmentPagerItems.with(getActivity());
        creator.add(getString(R.string.history_tab_redemption_history), HistoryRedemptionRecordListFragment.class, getArguments());
        creator.add(getString(R.string.history_tab_receipt_status), HistoryReceiptStatusListFragment.class, getArguments());
        creator.add(getString(R.string.point_history), MemberPointHistoryFragment.class, getArguments());

        pagerItems = creator.create();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final Resources res = getResources();

        // The provider is set before setViewPager below, because the tab strip creates its tab
        // views from the adapter when the pager is attached.
        viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = inflater.inflate(R.layout.menu_item_cell, container, false);

                TextView title = (TextView) view.findViewById(R.id.menuName);
                title.setText(adapter.getPageTitle(position));
                ImageView icon = (ImageView) view.findViewById(R.id.menuIamge);

                // The icon is chosen by position, so the icon for position 1 is the upload icon;
                // any position outside 0 to 2 throws, so adding a tab also needs a new case here.
                switch (position) {
                    case 0:
                        icon.setImageDrawable(res.getDrawable(R.drawable.icon_redeem));
                        break;

                    case 1:
                        icon.setImageDrawable(res.getDrawable(R.drawable.icon_upload));
                        break;
                    case 2:
                        icon.setImageDrawable(res.getDrawable(R.drawable.icon_pointhistory));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });


        // The child fragment manager makes the tab fragments children of this fragment, so they
        // are kept and destroyed together with it.
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewpager.setAdapter(adapter);

        viewpagertab.setViewPager(viewpager);

        // For example a "default" of 2 opens the point history tab with a smooth scroll, and a
        // missing argument opens the first tab.
        viewpager.setCurrentItem(getArguments().getInt("default", 0), true); // Set Selected Tab


    }


    private void initUI() {
    }

}
