/*
 * Hosts the three wallet tabs, valid, used and expired, in a ViewPager with a SmartTabLayout
 * strip. onCreateView binds the views, sets the title from the arguments and builds the pager.
 * This fragment's own arguments bundle is passed to every tab, so each tab reads the same
 * sessionKeyBundleIndex. The pager opens on the tab whose index is stored under "default".
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;

public class WalletListFragment extends BaseFragment {

	@BindView(R.id.viewpagertab)
	SmartTabLayout viewpagertab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		// Falls back to "My Wallet" when the title entry is absent or null.
		setTitle(getArguments().getString("title", "My Wallet"));
		initUI();
		// Runs after binding because it uses the bound viewpager and viewpagertab fields.
		onCreateFragmentPager();
		return view;
	}

	FragmentPagerItemAdapter adapter;

	@Override
	protected String tag() {
		return "my_wallet";
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_member_wallet_list;
	}

	/**
	 * defaultTab indexes the tabs in the order they are added below: 0 is valid, 1 is used, 2 is
	 * expired.
	 */
	public static WalletListFragment newInstance(int sessionKeyBundleIndex, int defaultTab, String title) {
		WalletListFragment fragment = new WalletListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
		bundle.putInt("default", defaultTab);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;

	}

	FragmentPagerItems.Creator creator;
	FragmentPagerItems pagerItems;

	private void onCreateFragmentPager() {
		creator = FragmentPagerItems.with(getActivity());
		// The order of these lines fixes the meaning of the default index; reordering them changes
		// which tab each defaultTab value opens.
		creator.add(getString(R.string.wallet_status_valid), WalletValidListFragment.class, getArguments());
		creator.add(getString(R.string.wallet_status_used), WalletUsedListFragment.class, getArguments());
		creator.add(getString(R.string.wallet_status_expired), WalletExpiredListFragment.class, getArguments());


		pagerItems = creator.create();
		// Uses the child fragment manager, so the tab fragments belong to this fragment rather
		// than to the activity.
		adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
		viewpager.setAdapter(adapter);
		viewpagertab.setViewPager(viewpager);
		// A missing "default" entry opens the first tab, valid.
		viewpager.setCurrentItem(getArguments().getInt("default", 0));

	}


	@BindView(R.id.viewpager)
	ViewPager viewpager;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


	}

	@Override
	public void onStart() {
		super.onStart();

		int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
		MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bindings created in onCreateView.
		unbinder.unbind();
	}

	private void initUI() {

	}
}
