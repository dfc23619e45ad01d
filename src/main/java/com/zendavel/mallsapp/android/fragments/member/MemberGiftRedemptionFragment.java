/*
 * Shows a member's point balance and point expiry date above a single-tab pager whose only page
 * lists gift offers for redemption. onCreateView binds the views, sets the title and builds the
 * pager. onStart then shows a loading screen, looks up the member's session by the index stored in
 * the arguments and requests that member's profile. On success it keeps the first point bucket and
 * calls refresh to write the two labels. The labels read "--" until a bucket arrives, and
 * onDestroyView releases the view bindings.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Context;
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
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.core.PointBucket;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberGiftRedemptionFragment extends BaseFragment {
    /**
     * Holds the view binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    FragmentPagerItems.Creator creator;
    FragmentPagerItemAdapter adapter;
    FragmentPagerItems pagerItems;

    /**
     * First point bucket of the last successful profile response, or null; refresh reads it.
     */
    PointBucket pointBucket;

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.lblPointBalance)
    TextView lblPointBalance;
    @BindView(R.id.lblExpiryDate)
    TextView lblExpiryDate;

    /**
     * The arguments carry the session bundle index and the screen title; the same Bundle is later
     * passed to the pager's page fragment.
     */
    public static MemberGiftRedemptionFragment newInstance(int sessionKeyBundleIndex, String title) {
        MemberGiftRedemptionFragment fragment = new MemberGiftRedemptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putString("title",title );
        fragment.setArguments(bundle);
        return fragment;
    }

    int sessionKeyBundleIndex;

    public MemberGiftRedemptionFragment() {

    }

    @Override
    protected String tag() {
        return "member_gift_redemption";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_gift_redemption;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Falls back to "REDEMPTION" when no title argument was stored.
        setTitle(getArguments().getString("title", "REDEMPTION"));
        initUI();
        // Needs the bound viewpager and viewpagertab, so it must come after ButterKnife.bind.
        onCreateFragmentPager();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initUI(){
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each of the three callback paths below removes this loading screen.
        UILoadingScreen.showLoadingScreen(getFragment(),true);


        // Index 0 is used when the argument is missing; refresh reads this same field again.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        UserAPI api = new UserAPI(getContext());
        api.getAPIService().vicGetProfileSpecific(bundle.memberNo, bundle.sessionKey, bundle.memberClub, 5)
            .enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
                @Override
                public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call, Response<BaseResponse<UserResponseProfileBundle>> response) {
                    if(response.isSuccessful()){
                        UILoadingScreen.killLoadingScreen(getFragment());
                        // Only the first bucket is kept; an empty list leaves pointBucket as it
                        // was, which is null on a fresh fragment.
                        if(response.body().data.pointBuckets.size()>0) pointBucket = response.body().data.pointBuckets.get(0);
                        refresh();
                    } else {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void refresh(){

        UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        // A response that arrives after the fragment has been detached stops here, before touching
        // views or the context.
        if(!isAdded()) return;

        // Writes the placeholder balance first, so the label still has a header when no usable
        // balance exists.
        lblPointBalance.setText(getPointBalanceHeader(getContext(), bundle.memberClub)+":  -- ");

        String s = "--";
        if(pointBucket!=null){
            if(pointBucket.pointBalance != null && !pointBucket.pointBalance.isEmpty()) {
                // The balance text goes through Double.parseDouble, so it must be numeric;
                // NumberHelper then formats the result.
                lblPointBalance.setText(getPointBalanceHeader(getContext(), bundle.memberClub) + ": " + NumberHelper.formatNumberMoney(Double.parseDouble(pointBucket.pointBalance)));
            }
            s = pointBucket.expiryDate;
        }
        lblExpiryDate.setText(getPointExpiryDateHeader(getContext())+": "+s);

    }

    private void onCreateFragmentPager(){
        creator = FragmentPagerItems.with(getActivity());
        // Adds one tab titled from the gift_redemption string; its page fragment receives this
        // fragment's arguments, including sessionKeyBundleIndex.
        creator.add(getString(R.string.gift_redemption), MemberOfferGiftListMemberOffersFragment.class, getArguments());

        pagerItems = creator.create();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final Resources resources = getResources();
        viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.menu_item_cell, container, false);
                ((TextView) tab.findViewById(R.id.menuName)).setText(adapter.getPageTitle(position));
                ImageView icon = (ImageView) tab.findViewById(R.id.menuIamge);
                // Only position 0 has an icon, so adding a second page needs a matching case or
                // tab creation throws.
                switch(position) {
                    case 0:
                        icon.setImageDrawable(resources.getDrawable(R.drawable.icon_redeem));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tab;
            }
        });
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),pagerItems);

        // The custom tab view is set above, before setViewPager links the tab strip to the pager
        // and builds the tabs.
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);

    }

    public String getPointExpiryDateHeader(Context context){
        return context.getString(R.string.point_expiry_date);
    }

    /**
     * Picks the balance header by member club code. "3", "6" and "7" each map to their own string
     * resource, while null or any other code, for example "5", gets the generic point_balance
     * string.
     */
    public String getPointBalanceHeader(Context context, String memberClub){
        if (memberClub != null) {
            if (memberClub.equals("3"))
                return context.getString(R.string.bvic_point_balance);
            else if (memberClub.equals("6"))
                return context.getString(R.string.tvic_point_balance);
            else if (memberClub.equals("7"))
                return context.getString(R.string.happy_reward_point_balance);
        }
        return context.getString(R.string.point_balance);
    }

}
