/*
 * Lets the user pick a shop from a searchable list and hands the pick back to the hosting activity
 * as an activity result. onCreateView binds the views, builds the adapter over shopsFiltered,
 * wires list clicks and search, then starts a load. The load comes from either the full cached
 * shop list or a member-session list that keeps only shops with allowReceiptUpload set. If a
 * "shops" argument is given, the load also keeps only those shop ids. Each load refills shops and
 * calls doFilter, which copies the matching subset into shopsFiltered, the one list read by both
 * the adapter and the click handler. Picking a row sets result code 10081 with the shop fields and
 * finishes the activity.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.BaseMainActivity;
import com.zendavel.mallsapp.android.adapters.SimpleListViewAdapter;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.MallAPIService;
import com.zendavel.mallsapp.android.api.ShopAPI;
import com.zendavel.mallsapp.android.api.ShopAPIService;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLightCancellable;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;

import java.util.ArrayList;
import java.util.List;

public class SelectShopFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.shopListView)
    ListView shopListView;
    @BindView(R.id.search_text)
    UIEditTextLightCancellable searchText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    TextWatcher textWatcher;
    /**
     * List the adapter displays and the click handler indexes into. It is cleared and refilled in
     * place, never reassigned, so the adapter built over it keeps seeing every update.
     */
    List<Shop> shopsFiltered = new ArrayList<>();
    /**
     * Shops kept by the last load after the receipt-upload and id checks. doFilter always filters
     * from this list, so clearing the search shows all of it again.
     */
    List<Shop> shops = new ArrayList<>();
    SimpleListViewAdapter shopAdapter;
    ShopAPIService shopAPIService;
    MallAPIService mallAPIService;

    boolean isSearching = false;

    /**
     * dataIndex is only echoed back as the "row" result extra. sessionKeyBundleIndex picks the
     * member session for the receipt-upload load. A null shops list means no id restriction. A
     * null title falls back to the default select-shop string. isFullShopList picks which source
     * fetchShops uses.
     */
    public static SelectShopFragment newInstance(
            final int dataIndex,
            final int sessionKeyBundleIndex,
            final ArrayList<String> shops,
            final String title,
            final boolean isFullShopList
    ) {
        final SelectShopFragment fragment = new SelectShopFragment();
        final Bundle args = new Bundle();
        args.putInt("dataIndex", dataIndex);
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        args.putStringArrayList("shops", shops);
        args.putString("title", title);
        args.putBoolean("isFullShopList", isFullShopList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on configuration change, so onCreate runs once
        // per instance; the adapter is rebuilt with each view.
        setRetainInstance(true);
        mallAPIService = new MallAPI(getActivity().getApplicationContext()).getAPIService();
        shopAPIService = new ShopAPI(getActivity().getApplicationContext()).getAPIService();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        // A fresh adapter is created for each new view over the same shopsFiltered list. It must
        // exist before setupShops attaches it and before any load reaches doFilter, which calls
        // notifyDataSetChanged on it.
        shopAdapter = new SimpleListViewAdapter(getActivity(), shopsFiltered);
        if ( getArguments().getString("title") == null) {
            setTitle(getString(R.string.select_shop_list));
        } else {
            setTitle(getArguments().getString("title"));
        }

        setupShops();
        setupSearch();

        // The callback only returns. The list is already refreshed by doFilter before next() runs,
        // so nothing more is needed here.
        fetchShops(() -> {
            if (!getFragment().isAdded()) {
                return;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, a load that completes late is dropped by the getView() null check in
        // the response handlers.
        unbinder.unbind();
    }

    private void fetchShops(MyCallback callback) {
        if ( getArguments().getBoolean("isFullShopList") ) {
            getFullShopList(callback);
        } else {
            getHappyRewardShopList(callback);
        }
    }

    private void getFullShopList(MyCallback callback) {
        // Read once, before the asynchronous fetch. Null disables the id check. contains is a
        // linear scan, so the cost grows with shops times ids.
        final ArrayList<String> availableShops = getArguments().getStringArrayList("shops");
        CacheHelper.fetchAndCacheShopsAll(getContext(), new CacheHelper.CacheHelperResponse<List<Shop>>() {
            @Override
            public void onResponse(List<Shop> shopsResponse) {
                // The response can arrive after the fragment is detached or its view destroyed.
                // Touching the unbound views or the adapter then would fail, so the result is
                // discarded.
                if (!getFragment().isAdded() || getView() == null) {
                    return;
                }
                // Both lists are cleared before refilling, so a second load replaces the first
                // rather than adding duplicates.
                shops.clear();
                shopsFiltered.clear();
                for (final Shop shop : shopsResponse) {
                    Log.d("GiftDebug", "Shop List (Full Shop List): " + shop.shopId);
                    if (availableShops != null) {
                        if (availableShops.contains(shop.shopId)) {
                            shops.add(shop);
                        }
                    } else {
                        shops.add(shop);
                    }
                }
                doFilter();
                if (callback != null) {
                    callback.next();
                }
            }
        });
    }

    private void getHappyRewardShopList(MyCallback callback) {
        final ArrayList<String> availableShops = getArguments().getStringArrayList("shops");

        // The session bundle is looked up three times by the same index, defaulting to 0 when the
        // argument is absent. Club, member number and session key therefore all come from one
        // session.
        CacheHelper.fetchReceiptUploadShopList(
                getContext(),
                MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub,
                MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).memberNo,
                MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).sessionKey,
                new CacheHelper.CacheHelperResponse<List<Shop>>() {
                    @Override
                    public void onResponse(List<Shop> response) {
                        if (!getFragment().isAdded() || getView() == null) {
                            return;
                        }
                        shops.clear();
                        shopsFiltered.clear();
                        for (final Shop shop : response) {
                            // Shops without the receipt-upload flag are skipped before the id
                            // check, so an id in availableShops alone does not admit them.
                            if (shop.allowReceiptUpload) {
                                Log.d("GiftDebug", "Shop List (Happy Reward): " + shop.shopId);
                                if (availableShops != null) {
                                    if (availableShops.contains(shop.shopId)) {
                                        shops.add(shop);
                                    }
                                } else {
                                    shops.add(shop);
                                }
                            }
                        }
                        doFilter();
                        if (callback != null) {
                            callback.next();
                        }
                    }
                }
        );
    }

    private void setupSearch() {
        // Returns early when detached, leaving the search field without listeners.
        if (!isAdded()) {
            return;
        }
        textWatcher = new TextWatcher() {
            public void afterTextChanged(final Editable s) {
                doFilter();
            }

            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }
        };
        // Every edit re-filters, so the list follows the text as it is typed.
        searchText.addTextChangedListener(textWatcher);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // The Done action hides the keyboard, re-filters and returns true to consume the
                // event. Other actions return false so the field handles them normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((BaseMainActivity) getBaseActivity()).dismissKeyboard();
                    doFilter();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The query is lowercased and split on single spaces. Empty tokens from repeated spaces are
     * skipped. A shop passes only if every remaining keyword appears, case-insensitively, in its
     * name or in its imageTitle. For example, "ab cd" keeps a shop named "Abc" whose imageTitle is
     * "xCD": "ab" is found in the name and "cd" in the title. A blank or all-space query shows
     * every shop.
     */
    void doFilter() {
        final String search = searchText.getText().toString().toLowerCase();
        if (search.trim().length() == 0) {
            shopsFiltered.clear();
            shopsFiltered.addAll(shops);
            shopAdapter.notifyDataSetChanged();
            try {
                // Any exception from showing or hiding the empty screen is ignored, so the list
                // update above still stands.
                if (shopsFiltered.size() <= 0) {
                    UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
                } else {
                    UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
                }
            } catch (Exception ex) {
            }
            return;
        }
        final List<Shop> filtered = new ArrayList<>();
        String[] keywords = search.split(" ");
        // filter out the shops
        for (final Shop shop : shops) {
            boolean isOk = true;
            for (final String str : keywords) {
                if (str.trim().equals("")) {
                    continue;
                }
                // A null name or imageTitle simply cannot match. One keyword found in neither
                // field rejects the shop, even if all other keywords match.
                if (
                        !(
                                ( shop.name != null && shop.name.toLowerCase().contains(str.toLowerCase()) )
                                || ( shop.imageTitle != null && shop.imageTitle.toLowerCase().contains(str.toLowerCase()) )
                        )
                ) {
                    isOk = false;
                }
            }
            if (isOk) {
                filtered.add(shop);
            }
        }

        shopsFiltered.clear();
        shopsFiltered.addAll(filtered);
        shopAdapter.notifyDataSetChanged();
        try {
            if (shopsFiltered.size() <= 0) {
                UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
            } else {
                UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);
            }
        } catch (Exception ex) {

        }
    }

    private void setupShops() {
        if (!isAdded()) {
            return;
        }
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes shopsFiltered, the same list the adapter shows, so the current
                // filter decides which shop a row means.
                final Shop shop = shopsFiltered.get(pos);

                Intent intent = new Intent();
                intent.putExtra("shopName", shop.name);
                intent.putExtra("shopId", shop.shopId);
                intent.putExtra("row", getArguments().getInt("dataIndex"));
                intent.putExtra("uploadRequiredReceiptNo", shop.uploadRequiredReceiptNo);
                intent.putExtra("uploadRequiredReceiptDate", shop.uploadRequiredReceiptDate);
                intent.putExtra("uploadRequiredReceiptTime", shop.uploadRequiredReceiptTime);
                // Result code 10081 carries the shop name, id and the three upload-required
                // values. "row" returns the caller's dataIndex so it can tell which entry the pick
                // belongs to.
                getActivity().setResult(10081, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the same result code 10081 with no intent, so code reading this result can receive
        // null data.
        getActivity().setResult(10081, null);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_select_shop_list;
    }

    /**
     * Run once after each load has refilled and filtered the list. It is never run when the
     * response is discarded.
     */
    interface MyCallback {
        void next();
    }

    @Override
    protected String tag() {
        return "select_shop_list";
    }
}
