/*
 * Lists dining shops, narrowed on the server by category, floor and A-Z spinners, and then locally
 * by the search text. Master data fills parallel structures for each spinner: a map from display
 * text to a model object, where null means "all", and a text list that backs the spinner's
 * ArrayAdapter. A spinner selection stores the model object and calls fetchShops. That call
 * replaces shops and runs doFilter, which rebuilds shopsFiltered, the list shown by the shop
 * adapter. The retained instance keeps these lists across recreation, and onCreateView wires fresh
 * adapters and views onto them.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.BaseMainActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.adapters.DiningListViewAdapter;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.MallAPIService;
import com.zendavel.mallsapp.android.api.ShopAPI;
import com.zendavel.mallsapp.android.api.ShopAPIService;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.az.AZ;
import com.zendavel.mallsapp.android.api.models.masterData.floors.Floor;
import com.zendavel.mallsapp.android.api.models.masterData.shopCategories.ShopCategory;
import com.zendavel.mallsapp.android.api.models.masterData.shopCategories.ShopSubCategory;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLightCancellable;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiningListFragment extends BaseFragment {

	@BindView(R.id.categories) UISpinner categoryView;
	@BindView(R.id.levels) UISpinner floorView;
	@BindView(R.id.azfilter) UISpinner azfilter;
	@BindView(R.id.listview) ListView listView;
	@BindView(R.id.search_text) UIEditTextLightCancellable searchText;
	@BindView(R.id.empty_layout) RelativeLayout emptyLayout;

	DiningListViewAdapter shopAdapter;
	ArrayAdapter<String> categoryAdapter;
	ArrayAdapter<String> floorAdapter;
	ArrayAdapter<String> azfilterAdapter;

	TextWatcher textWatcher;

	/**
	 * Passed to DiningListViewAdapter and only ever refilled in place with clear and addAll, each
	 * refill followed by notifyDataSetChanged. shops keeps the full server result so that a search
	 * can be widened again without refetching.
	 */
	List<Shop> shopsFiltered = new ArrayList<>();
	List<Shop> shops = new ArrayList<>();
	/**
	 * LinkedHashMap keeps insertion order, so categoryTexts built from keySet lines up with
	 * spinner positions. A repeated name overwrites the earlier value but keeps the first
	 * position, so duplicates appear once.
	 */
	Map<String, ShopSubCategory> categories = new LinkedHashMap<>();
	List<String> categoryTexts = new ArrayList<>();
	Map<String, Floor> floors = new LinkedHashMap<>();
	List<String> floorTexts = new ArrayList<>();
	Map<String, AZ> azfilterList = new LinkedHashMap<>();
	List<String> azfilterTexts = new ArrayList<>();

	MallAPIService mallAPIService;
	ShopAPIService shopAPIService;
	Unbinder unbinder;

	/**
	 * Current spinner selections; a null value sends no filter for that dimension in fetchShops.
	 */
	ShopSubCategory category;
	Floor floor;
	AZ az;

	boolean isSearching = false;

    ShopCategory diningCategory;

	public static DiningListFragment newInstance(boolean list) {
		DiningListFragment f = new DiningListFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained, so the lists built below survive recreation while the adapters and views are
		// rebuilt in onCreateView.
		setRetainInstance(true);

		mallAPIService = new MallAPI(getActivity().getApplicationContext()).getAPIService();
		shopAPIService = new ShopAPI(getActivity().getApplicationContext()).getAPIService();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		unbinder = ButterKnife.bind(this, view);
		setTitle(getString(R.string.dining));

		// The adapters are recreated for each new view but wrap the retained lists, so data
		// already loaded shows at once.
		shopAdapter = new DiningListViewAdapter(getActivity(), shopsFiltered);
		categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categoryTexts);
		floorAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, floorTexts);
		azfilterAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, azfilterTexts);

		// Must run after the adapters above exist, because each setup method attaches one of them.
		setupCategories();
		setupFloors();
		setupAZFilters();
		setupShops();
		setupSearch();

		// Only visibility depends on the flag; the A-Z spinner is still wired and can still feed a
		// value into fetchShops.
		if(Constants.DROPDOWN_FILTER_SHOW_ATOZ()){
			azfilter.setVisibility(View.VISIBLE);
		}else{
			azfilter.setVisibility(View.GONE);
		}

		CacheHelper.fetchAndCacheMasterData(getContext(), new CacheHelper.CacheHelperResponse<MallResponseMasterData>() {
			@Override
			public void onResponse(MallResponseMasterData caches) {
				// The response can arrive after the fragment is detached, and getString below
				// needs an attached fragment.
				if (!getFragment().isAdded())
					return;

				// Categories - Level 1
				if (caches.shopCategories.size() > 0){
					categories.clear();
					categoryTexts.clear();
					// Position 0 maps to null, so choosing it clears the category filter.
					categories.put(getString(R.string.all_categories), null);

					ShopCategory dining=null;
					for (ShopCategory category : caches.shopCategories) {
						// Only the category whose code equals the dining key contributes entries,
						// through its subcategories. Each subcategory is stamped with the parent's
						// id so fetchShops can send both ids. For example, parent id 7 with
						// subcategories Cafe and Bakery gives texts [all categories, Cafe,
						// Bakery], and choosing Cafe sends 7 together with Cafe's subcategory id.
						if(category.code.equals(Constants.DIRECTORY_API_FILTER_DINING_KEY())){
							dining = category;

							// Categories - Level 2
							if(dining!=null) {
								ShopSubCategory mainCat = new ShopSubCategory(dining);
								if(dining.shopSubCategories != null) {
									for (ShopSubCategory cate : dining.shopSubCategories) {
										cate.shopCategoryId = category.shopCategoryId;
										categories.put(cate.name, cate);
									}
								}
							}
						}
					}
					categoryTexts.addAll(categories.keySet());

					categoryAdapter.notifyDataSetChanged();
				}

				// Floors - Levels
				if (caches.floors.size() > 0){
					floors.clear();
					floorTexts.clear();
					floors.put(getString(R.string.all_level), null);
					for (Floor f : caches.floors) {
						floors.put(f.name, f);
					}
					floorTexts.addAll(floors.keySet());

					floorAdapter.notifyDataSetChanged();
				}

				// Unlike categories and floors, the A-Z lists are rebuilt on every response, with
				// "A-Z" mapped to null for no letter filter.
				azfilterList.clear();
				azfilterTexts.clear();
				Map<String, AZ> filters = AZ.getAZFilterList();
				azfilterList.put("A-Z", null);
				azfilterList.putAll(filters);

				azfilterTexts.add("A-Z");
				azfilterTexts.addAll(filters.keySet());

				azfilterAdapter.notifyDataSetChanged();
			}
		});

		// Initial load using whatever selections category, floor and az currently hold.
		fetchShops(new MyCallback() {
			@Override
			public void next() {
				if (!getFragment().isAdded()) return;
			}
		});

		// Opens DetailsActivity on its favourites tab.
		getImageButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MemberManager.getInstance().isMemberLoggedIn()){
					Intent intent = DetailsActivity.newFavouriteTab(getContext());
					startActivity(intent);
                }else{
                    Intent intent = DetailsActivity.newFavouriteTab(getContext());
                    startActivity(intent);
                }
            }
        });

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The instance is retained beyond its views, so unbinding nulls the bound view fields
		// rather than keeping the destroyed layout alive.
		unbinder.unbind();
	}

	/**
	 * Turns each unset selection into a null id. The response replaces shops and re-runs the
	 * search, so typed text still applies after a filter change.
	 */
	private void fetchShops(final MyCallback cb) {
		String shopCategoryId =(category==null) ? null : category.shopCategoryId;
		String subCategoryId = (category==null) ? null : category.shopSubCategoryId;
		String floorId = (floor==null) ? null : floor.floorId;
		String azFilter = (az==null) ? null : az.code;
			CacheHelper.fetchAndCacheDining(getContext(), shopCategoryId,subCategoryId,floorId,azFilter, new CacheHelper.CacheHelperResponse<List<Shop>>() {
				@Override
				public void onResponse(List<Shop> shop) {
					// doFilter touches searchText and emptyLayout, so it must not run once the
					// view is gone.
					if (!getFragment().isAdded() || getView() == null)
						return;

					shops.clear();
					shopsFiltered.clear();
					shops.addAll(shop);
					doFilter();
					if(cb!=null){
						cb.next();
					}
				}
			});
	}

	private void setupCategories() {
		if (!isAdded())
			return;

		categoryView.spinner.setAdapter(categoryAdapter);
		categoryView.spinner.setSelection(0);
		categoryView.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Maps the position back through its display text; position 0 yields null, meaning
				// all categories.
				category = categories.get(categoryTexts.get(i));
				fetchShops(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void setupFloors() {
		if (!isAdded())
			return;

		floorView.spinner.setAdapter(floorAdapter);
		floorView.spinner.setSelection(0);
		floorView.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Same position-to-text-to-model lookup as for categories; position 0 yields null,
				// meaning all levels.
				floor = floors.get(floorTexts.get(i));
				fetchShops(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void setupAZFilters() {
		if (!isAdded())
			return;

		azfilter.spinner.setAdapter(azfilterAdapter);
		azfilter.spinner.setSelection(0);
		azfilter.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 is "A-Z", which maps to null, so no letter filter is sent.
				az = azfilterList.get(azfilterTexts.get(i));
				fetchShops(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void setupSearch() {
		if (!isAdded())
			return;

		// Each edit refilters the already fetched shops locally, without a network call.
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				doFilter();
			}
		};
		searchText.addTextChangedListener(textWatcher);

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// dismiss keyboard if done clicked
					((BaseMainActivity)getBaseActivity()).dismissKeyboard();
					doFilter();
					// Returning true consumes the done action; any other action falls through to
					// default handling.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * A blank term shows every fetched shop. Otherwise the lowercased term is split on single
	 * spaces, and a shop is kept only if every non-blank word appears in its name or its
	 * imageTitle. For example, "pizza bar" keeps "Pizza Bar & Grill", but keeps "Pizza Hut" only
	 * if its imageTitle contains "bar".
	 */
	void doFilter() {
		String term = searchText.getText().toString().toLowerCase();
		if (term.trim().length() == 0) {
			shopsFiltered.clear();
			shopsFiltered.addAll(shops);
			shopAdapter.notifyDataSetChanged();
			// Any exception from showing or hiding the empty screen is swallowed, so the list
			// update above still stands.
			try {
				if (shopsFiltered.size() <= 0) {
					UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
				} else {
                    UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
				}
			} catch (Exception e) {

			}
			return;
		}


		List<Shop> results = new ArrayList<>();
		// Consecutive spaces produce empty words, which the blank check below skips.
		String[] terms = term.split(" ");

		for (Shop shop : shops) {
			boolean contains = true;
			for (String t : terms) {
				// filter term is empty string, skip
				if (t.trim().equals(""))
					continue;

				if ((shop.name != null && shop.name.toLowerCase().contains(t.toLowerCase()))
						|| (shop.imageTitle != null && shop.imageTitle.toLowerCase().contains(t.toLowerCase()))) {
				} else {
					contains = false;
				}
			}

			if (contains) {
				results.add(shop);
			}
		}

		shopsFiltered.clear();
		shopsFiltered.addAll(results);
		shopAdapter.notifyDataSetChanged();
		try {
			// Same empty-screen toggle as the blank-term branch, applied to the matched results.
			if (shopsFiltered.size() <= 0) {
				UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
			} else {
				UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
			}
		} catch (Exception e) {

		}
	}

	private void setupShops() {
		if (!isAdded())
			return;

		listView.setAdapter(shopAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Indexes into shopsFiltered because that is the list the adapter displays.
				Shop shop = shopsFiltered.get(i);
				startActivity(DetailsActivity.newDetailIntentDining(getContext(), shop.getId()));
			}
		});

	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_dining_list;
	}

	@Override
	protected String tag() {
		return "dining_list";
	}

	/**
	 * Called after fetched shops have been stored and filtered.
	 */
	interface MyCallback {
		void next();
	}
}
