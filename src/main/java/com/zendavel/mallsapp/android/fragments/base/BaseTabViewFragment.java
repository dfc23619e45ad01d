/*
 * Base fragment for tabbed screens. It builds a ViewPager from page fragments that subclasses add
 * through addPageFragments, then attaches a SmartTabLayout tab strip to it. onCreateView binds the
 * views first, because onCreateFragmentPager reads viewpager and viewpagertab. The pager items and
 * adapter are shared by the page listener and onDestroy. onDestroy empties and drops them after
 * the view bindings were released in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;

public class BaseTabViewFragment extends BaseFragment {

	@BindView(R.id.viewpagertab)
	SmartTabLayout viewpagertab;
	@BindView(R.id.viewpager)
	ViewPager viewpager;

	/**
	 * The adapter is built from pagerItems and read by the page-change listener to count and fetch
	 * pages.
	 */
	FragmentPagerItemAdapter adapter;
	FragmentPagerItems.Creator creator;
	FragmentPagerItems pagerItems;
	Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, rootView);
		// Runs only after ButterKnife.bind, because it sets the adapter on the bound viewpager.
		onCreateFragmentPager();
		bottomNavigationVisible();
		setToolbarAction();
		return rootView;
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_base_tab_view;
	}

	@Override
	protected String tag() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreateView having built pagerItems; the list is emptied and then dropped
		// together with the adapter.
		pagerItems.clear();
		pagerItems = null;
		adapter = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * Builds the page list with the subclass hook, wraps it in an adapter on the child fragment
	 * manager, and then links the tab strip.
	 */
	void onCreateFragmentPager() {
		creator = FragmentPagerItems.with(getActivity());
		creator = addPageFragments(creator);
		pagerItems = creator.create();
		adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
				pagerItems);

		viewpager.setAdapter(adapter);

		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Only the iteration where x equals position can pass the check, so at most the
			// selected page is changed. If that page exists and is not yet marked visible, it is
			// marked visible and its onResume is called directly.
			public void onPageSelected(int position) {

				for (int x = 0; x < adapter.getCount(); x++) {
					Fragment page = adapter.getPage(position);
					if (position == x && page != null
							&& page.getUserVisibleHint() == false) {
						page.setUserVisibleHint(true);
						page.onResume();
					}
				}
			}

		});


		// Linked after setAdapter so the tab strip can read the page titles from the adapter.
		viewpagertab.setViewPager(viewpager);
	}

	/**
	 * Hook for subclasses to add pages; the default returns the creator unchanged, which gives a
	 * pager with no pages.
	 */
	public FragmentPagerItems.Creator addPageFragments(
			FragmentPagerItems.Creator creator) {

		return creator;
	}
}
