/*
 * Lists non-dining shops with a featured carousel, spinner filters and a local text search. The
 * adapters, built in onCreate, wrap the shop and text lists, so those lists are always cleared and
 * refilled in place, never replaced. onCreateView fills the spinners from cached master data and
 * starts a fetch with no filters. A spinner change maps the selected texts back to objects and
 * refetches. Each fetch result passes through doFilter into the list the grid shows.
 */
package com.zendavel.mallsapp.android.fragments.directory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.adapters.DirectoryGridRecyclerViewAdapter;
import com.zendavel.mallsapp.android.adapters.DirectorysListCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.az.AZ;
import com.zendavel.mallsapp.android.api.models.masterData.floors.Floor;
import com.zendavel.mallsapp.android.api.models.masterData.shopCategories.ShopCategory;
import com.zendavel.mallsapp.android.api.models.masterData.shopCategories.ShopSubCategory;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLightCancellable;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop tab of the directory: featured shops in a carousel over a grid of the non-dining shops.
 * The category, floor and A-Z spinners refetch through CacheHelper; the search box filters the
 * last fetched list locally (as on the dining list).
 */
public class DirectoryListFragment extends BaseFragment {

    UISpinner categoryView;
    UISpinner floorView;
    UISpinner azfilter;
    UIEditTextLightCancellable searchText;
    RecyclerView carousel;
    RecyclerView gridView;
    RelativeLayout emptyLayout;

    DirectoryGridRecyclerViewAdapter shopAdapter;
    DirectorysListCarouselRecyclerViewAdapter bannerAdapter;
    ArrayAdapter<String> categoryAdapter;
    ArrayAdapter<String> floorAdapter;
    ArrayAdapter<String> azfilterAdapter;

    /**
     * Last fetched result before the text search; doFilter reads it.
     */
    List<Shop> shops = new ArrayList<>();
    /**
     * Same list object as the grid adapter's data; only changed in place, followed by
     * notifyDataSetChanged.
     */
    List<Shop> shopsFiltered = new ArrayList<>();
    /**
     * Shared with the carousel adapter in the same way.
     */
    List<Shop> banners = new ArrayList<>();
    /**
     * Insertion order is the spinner order, with the "all" entry first and mapped to null. A
     * repeated name keeps one entry, with the later category as its value.
     */
    Map<String, ShopSubCategory> categories = new LinkedHashMap<>();
    /**
     * Backs categoryAdapter; rebuilt from the map's keys.
     */
    List<String> categoryTexts = new ArrayList<>();
    Map<String, Floor> floors = new LinkedHashMap<>();
    List<String> floorTexts = new ArrayList<>();
    Map<String, AZ> azfilterList = new LinkedHashMap<>();
    List<String> azfilterTexts = new ArrayList<>();

    /**
     * Filters of the last fetch; null means no filter. Compared against each new selection to skip
     * redundant fetches.
     */
    ShopSubCategory category;
    Floor floor;
    AZ az;

    public DirectoryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, so the adapters and their lists outlive a recreated view.
        shopAdapter = new DirectoryGridRecyclerViewAdapter(getActivity(), shopsFiltered);
        bannerAdapter = new DirectorysListCarouselRecyclerViewAdapter(getActivity(), banners);
        categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categoryTexts);
        floorAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, floorTexts);
        azfilterAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, azfilterTexts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        categoryView = view.findViewById(R.id.categories);
        floorView = view.findViewById(R.id.levels);
        azfilter = view.findViewById(R.id.azfilter);
        searchText = view.findViewById(R.id.search_text);
        carousel = view.findViewById(R.id.carousel);
        gridView = view.findViewById(R.id.gridView);
        emptyLayout = view.findViewById(R.id.empty_layout);

        // Even when hidden, the A-Z spinner is set up and stays on its first entry, which maps to
        // no filter.
        azfilter.setVisibility(Constants.DROPDOWN_FILTER_SHOW_ATOZ() ? View.VISIBLE : View.GONE);

        carousel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        carousel.setAdapter(bannerAdapter);
        new LinearSnapHelper().attachToRecyclerView(carousel);
        bannerAdapter.setClickListener(new DirectorysListCarouselRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes banners, the list the carousel adapter shows.
                startActivity(DetailsActivity.newDetailIntentDirectory(getContext(), banners.get(position).getId()));
            }
        });

        // One column for the new display style, three otherwise.
        gridView.setLayoutManager(new GridLayoutManager(getContext(), Constants.DIRECTORY_SHOP_LIST_DISPLAY_NEW_METHOD() ? 1 : 3));
        gridView.setAdapter(shopAdapter);
        shopAdapter.setClickListener(new DirectoryGridRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(DetailsActivity.newDetailIntentDirectory(getContext(), shopsFiltered.get(position).getId()));
            }
        });

        // All three spinners share one listener, which re-reads every spinner, so a change in any
        // of them applies all current filters.
        setupSpinner(categoryView, categoryAdapter);
        setupSpinner(floorView, floorAdapter);
        setupSpinner(azfilter, azfilterAdapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the stored shops again without a new fetch.
                doFilter();
            }
        });

        CacheHelper.fetchAndCacheMasterData(getContext(), new CacheHelper.CacheHelperResponse<MallResponseMasterData>() {
            @Override
            public void onResponse(MallResponseMasterData caches) {
                // The callback can arrive after the fragment is detached, when getString would
                // throw.
                if (!isAdded()) return;
                categories.clear();
                categoryTexts.clear();
                // Top entry maps to null, so choosing it sends no category filter.
                categories.put(getString(R.string.all_categories), null);
                for (ShopCategory c : caches.shopCategories) {
                    // dining shops are listed on the dining screen, not here
                    if (c.code != null && c.code.equals(Constants.DIRECTORY_API_FILTER_DINING_KEY())) continue;
                    // Each top-level category is wrapped so the filter code reads category ids
                    // from one type.
                    categories.put(c.name, new ShopSubCategory(c));
                }
                categoryTexts.addAll(categories.keySet());
                categoryAdapter.notifyDataSetChanged();

                floors.clear();
                floorTexts.clear();
                floors.put(getString(R.string.all_level), null);
                for (Floor f : caches.floors) {
                    floors.put(f.name, f);
                }
                floorTexts.addAll(floors.keySet());
                floorAdapter.notifyDataSetChanged();

                azfilterList.clear();
                azfilterTexts.clear();
                // Null again means no letter filter.
                azfilterList.put("A-Z", null);
                // Letters follow the "A-Z" entry in the order the list returns them.
                azfilterList.putAll(AZ.getAZFilterList());
                azfilterTexts.addAll(azfilterList.keySet());
                azfilterAdapter.notifyDataSetChanged();
            }
        });

        // The filter fields are still null here, so the first fetch is unfiltered and also loads
        // banners.
        fetchShops(true);
        return view;
    }

    private void setupSpinner(UISpinner view, ArrayAdapter<String> adapter) {
        view.spinner.setAdapter(adapter);
        view.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                // A spinner with no items returns null; the map lookup then gives null, meaning no
                // filter.
                ShopSubCategory c = categories.get(categoryView.spinner.getSelectedItem());
                Floor f = floors.get(floorView.spinner.getSelectedItem());
                AZ a = azfilterList.get(azfilter.spinner.getSelectedItem());
                // the first selection of each spinner after filling changes nothing
                if (c == category && f == floor && a == az) return;
                category = c;
                floor = f;
                az = a;
                // Refetches without banners, so the carousel keeps its earlier content.
                fetchShops(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void fetchShops(boolean withBanners) {
        // Each unset filter is sent as null; a category supplies both its category and subcategory
        // ids.
        String shopCategoryId = category == null ? null : category.shopCategoryId;
        String subCategoryId = category == null ? null : category.shopSubCategoryId;
        String floorId = floor == null ? null : floor.floorId;
        String azFilter = az == null ? null : az.code;
        CacheHelper.fetchAndCacheShopsAndBanners(getContext(), shopCategoryId, subCategoryId, floorId, azFilter, withBanners,
                new CacheHelper.CacheHelperResponse<List<Shop>>() {
                    @Override
                    public void onResponse(List<Shop> result) {
                        if (!isAdded()) return;
                        shops.clear();
                        shops.addAll(result);
                        // Runs the current search text over the new result, so typed terms survive
                        // a filter change.
                        doFilter();
                    }
                }, new CacheHelper.CacheHelperResponse<List<Shop>>() {
                    @Override
                    public void onResponse(List<Shop> result) {
                        if (!isAdded()) return;
                        banners.clear();
                        banners.addAll(result);
                        bannerAdapter.notifyDataSetChanged();
                        // The carousel only takes space when there is something to show.
                        carousel.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    void doFilter() {
        // Splitting on single spaces yields empty terms for repeated spaces, which are skipped
        // below. For example, " Cafe  Bar " becomes cafe, an empty string and bar. Empty text
        // gives one empty term, so every shop matches.
        String[] terms = searchText.getText().toString().toLowerCase().trim().split(" ");
        shopsFiltered.clear();
        for (Shop shop : shops) {
            boolean contains = true;
            for (String t : terms) {
                if (t.isEmpty()) continue;
                // Every term must appear somewhere, but terms may hit different fields. With "cafe
                // bar", a shop named "Cafe" whose imageTitle is "Wine Bar" matches.
                if (!((shop.name != null && shop.name.toLowerCase().contains(t))
                        || (shop.imageTitle != null && shop.imageTitle.toLowerCase().contains(t)))) {
                    contains = false;
                }
            }
            if (contains) shopsFiltered.add(shop);
        }
        shopAdapter.notifyDataSetChanged();
        // The empty screen also shows when the fetch itself returned no shops.
        if (shopsFiltered.isEmpty()) {
            UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
        } else {
            UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_directory_list;
    }

    @Override
    protected String tag() {
        return "directory_list";
    }
}
