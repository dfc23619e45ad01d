/*
 * Lists the member's favourite shops, reloading each time the fragment starts rather than once per
 * view. fetchAPI shows a loading screen and, when FavouriteOfflineHelper.isOfflineValid, takes the
 * full shop list from CacheHelper and keeps the shops whose ids match stored favourites. Otherwise
 * it calls the shop API's full-list endpoint and lists every shop it returns. Results go into the
 * shops list, which the adapter shares by reference, and notifyDataSetChanged then redraws; when
 * nothing is left, the list is hidden and an empty screen offers a button into the store
 * directory.
 */
package com.zendavel.mallsapp.android.fragments.myfavourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.ShopAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.api.models.shops.Shops;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.fragments.directory.DirectoryTabViewFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.FavouriteOfflineHelper;
import com.zendavel.mallsapp.android.uiwidgets.StoreListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavouriteListStoreFragment extends BaseListFragment {
    
    /**
     * Bound from R.id.empty_layout by the binding class; this declaration hides the inherited
     * field of the same name, so every emptyLayout reference in this class means this
     * RelativeLayout.
     */
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    
    ListAdapter mAdapter;
    
    /**
     * Shared by reference with ListAdapter; fetchAPI clears and refills it in place.
     */
    List<Shop> shops = new ArrayList<>();
    
    @Override
    public int getLayoutID() {
        return R.layout.fragment_store_list;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Only the adapter is attached here; loading happens in onStart, which runs after this and
        // again whenever the fragment restarts, for example on returning from a shop's details
        // screen.
        mAdapter = new ListAdapter(shops);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();

        fetchAPI();
    }

    void fetchAPI() {
        // The cache branch removes the loading screen only in its onResponse; the API branch also
        // removes it on failure and on unsuccessful or data-less responses.
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);


        // favourites kept offline.
        final FavouriteOfflineHelper oh = FavouriteOfflineHelper.offlineShield(false);

        // Picks the data source: the cached full list filtered by local favourite ids, or the API
        // request whose last argument is "true", with no local filtering.
        if (oh.isOfflineValid()) {
            CacheHelper.fetchAndCacheShopsAll(getContext(), new CacheHelper.CacheHelperResponse<List<Shop>>() {
                @Override
                public void onResponse(List<Shop> ss) {
                    // Favourite ids are read when the cached list arrives, so they reflect the
                    // state at that moment.
                    List<FavouriteOfflineHelper.Tfavourite> allFavs = oh.getAllFavouriteItemIds();

                    shops.clear();


                    // keep only the shops marked as favourite.
                    for (FavouriteOfflineHelper.Tfavourite f : allFavs) {
                        for (Shop item : ss) {
                            try {
                                if (item.getId().equals(f.uuid)) {
                                    shops.add(item);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // show the empty screen when there is nothing to list.
                    try {
                        if (shops.size() <= 0) {
                            // The container is made visible before the empty screen is placed in
                            // it, and set to GONE in the other branch so it takes no space while
                            // shops are shown.
                            emptyLayout.setVisibility(View.VISIBLE);

                            UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(
                                    MyFavouriteListStoreFragment.this.getFragment(),
                                    MyFavouriteListStoreFragment.this.emptyLayout, WindowManager.LayoutParams.MATCH_PARENT,
                                    MyFavouriteListStoreFragment.this.getString(R.string
                                            .you_have_no_favourite_store),
                                    null, R.drawable.icon_offers_empty,
                                    MyFavouriteListStoreFragment.this.getString(R.string.go_to_add_store));

                            // If showEmptyScreen returns null, the list stays visible and no
                            // button is wired.
                            if (em != null) {
                                recyclerView.setVisibility(View.INVISIBLE);

                                em.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the directory tab fragment, created with
                                        // newInstance(true), replacing this one without a
                                        // back-stack entry.
                                        getBaseActivity().replaceFragmentWithoutBackStack(DirectoryTabViewFragment.newInstance(true));
                                    }
                                });
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(MyFavouriteListStoreFragment.this.getFragment(),
                                    emptyLayout);

                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }

                    // Runs after the try even if switching views threw, so the loading screen is
                    // dismissed on this path.
                    UILoadingScreen.killLoadingScreen(MyFavouriteListStoreFragment.this.getFragment());


                    // refresh the list
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            new ShopAPI(getContext()).getAPIService().getShopsFullList(PreferenceUtil.getMallId(getActivity()),
                    "1",
                    "false",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "true"
            ).enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    // An unsuccessful response leaves the previous shops and views as they were
                    // and only removes the loading screen.
                    if (!response.isSuccessful()) {
                        UILoadingScreen.killLoadingScreen(MyFavouriteListStoreFragment.this.getFragment());
                        return;
                    }

                    // Cleared before the data check, so missing data or a missing shops field
                    // yields an empty list after the notify below.
                    shops.clear();

                    // response is wrong, discard.
                    if (response.body().data == null || response.body().data.shops == null) {
                        UILoadingScreen.killLoadingScreen(MyFavouriteListStoreFragment.this.getFragment());
                        mAdapter.notifyDataSetChanged();
                        return;
                    }


                    // Every returned shop is listed; this path does no filtering against stored
                    // favourite ids.
                    shops.addAll(response.body().data.shops);


                    // show the empty screen when there is nothing to list.
                    try {
                        if (shops.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);

                            UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(
                                    MyFavouriteListStoreFragment.this.getFragment(),
                                    MyFavouriteListStoreFragment.this.emptyLayout, WindowManager.LayoutParams.MATCH_PARENT,
                                    MyFavouriteListStoreFragment.this.getString(R.string
                                            .you_have_no_favourite_store),
                                    null, R.drawable.icon_offers_empty,
                                    MyFavouriteListStoreFragment.this.getString(R.string.go_to_add_store));

                            if (em != null) {
                                recyclerView.setVisibility(View.INVISIBLE);

                                em.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBaseActivity().replaceFragmentWithoutBackStack(DirectoryTabViewFragment.newInstance(true));
                                    }
                                });
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(MyFavouriteListStoreFragment.this.getFragment(),
                                    emptyLayout);

                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }

                    UILoadingScreen.killLoadingScreen(MyFavouriteListStoreFragment.this.getFragment());


                    // refresh the list
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {
                    UILoadingScreen.killLoadingScreen(MyFavouriteListStoreFragment.this.getFragment());
                }
            });
        }
    }

    /**
     * Adapter over the fragment's shops list; rows are StoreListItemCell views that open shop
     * details and have no favourite button wired.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<Shop> items;
        
        public ListAdapter(List<Shop> items) {
            this.items = items;
        }
        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            StoreListItemCell cell = new StoreListItemCell(parent.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Shop item = items.get(position);
            
            holder.cell.setShopItem(item);
            // The bind-time position stored as the tag lets the click listener find the shop; the
            // rebind after each notifyDataSetChanged keeps the tag current.
            holder.cell.setTag(position);

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int k = (int) v.getTag();
                    Shop item = items.get(k);
                    
                    // Opens the directory details screen for this shop's id.
                    Intent intent = DetailsActivity.newDetailIntentDirectory(v.getContext(), item.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        
        public class ViewHolder extends RecyclerView.ViewHolder {
            public StoreListItemCell cell;
            public ViewHolder(StoreListItemCell cell)
            {
                super(cell);
                this.cell = cell;
            }
        }
    }
}
