/*
 * Shows the member's favourite promotion offers as a vertical list, reloaded from the mall API
 * each time the view is created or a heart button is toggled. fetchAPI shows a loading screen and
 * then takes one of two request paths, chosen by FavouriteOfflineHelper.isOfflineValid. With
 * locally stored favourite ids, it fetches the offer list and keeps only the offers that match.
 * Otherwise it sends "true" as the final argument and lists everything returned. Both paths write
 * into the items list, which the adapter shares by reference, so each change is followed by
 * notifyDataSetChanged; an empty result swaps the list for an empty screen whose button opens the
 * offer and coupon tabs.
 */
package com.zendavel.mallsapp.android.fragments.myfavourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.api.models.user.UserResponsePromotionOffers;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.fragments.offercoupon.OfferCouponTabViewFragment;
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.helper.FavouriteOfflineHelper;
import com.zendavel.mallsapp.android.uiwidgets.PromotionOfferListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavouriteListOfferFragment extends BaseListFragment {
    /**
     * Created in onViewCreated before fetchAPI first runs, so the asynchronous callbacks and the
     * heart-button reload can call notifyDataSetChanged on it.
     */
    ListAdapter mAdapter;
    
    /**
     * Handed to ListAdapter by reference; fetchAPI clears and refills this same instance rather
     * than replacing it, so the adapter always reads the current data.
     */
    List<PromotionOffer> items = new ArrayList<>();
    
    @Override
    public int getLayoutID() {
        return R.layout.fragment_base_list_whitebg;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initLinearLayoutManager runs only after super.onCreateView has returned the inflated
        // view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The adapter is attached before the fetch starts; because the fetch runs on every view
        // creation, coming back to this page loads the list again.
        mAdapter = new ListAdapter(items);
        recyclerView.setAdapter(mAdapter);
        
        fetchAPI();
    }

    /**
     * Shows the e-coupon empty screen and, if one was created, hides the list and points its
     * button at OfferCouponTabViewFragment, replacing the current fragment with no back-stack
     * entry.
     */
    void fetchAPIEmpty() {
        UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(this.getFragment(), emptyLayout, getString(R.string.you_have_no_ecoupon), null,
                R.drawable.icon_offers_empty, getString(R.string.redeem_ecoupons));

        // A null result means no empty screen was shown, so the list stays visible and no button
        // is wired.
        if (em == null)
            return;
        
        recyclerView.setVisibility(View.INVISIBLE);
        
        em.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().replaceFragmentWithoutBackStack(new OfferCouponTabViewFragment());
            }
        });
    }

    void fetchAPI() {
        // The loading screen is removed in every outcome below: an unsuccessful response, missing
        // data, normal completion and onFailure.
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        
        // favourites kept offline.
        final FavouriteOfflineHelper oh = FavouriteOfflineHelper.offlineShield(false);
        
        // Decides how favourites are resolved: here, locally stored ids filter the full offer
        // list; the else branch passes "true" as the last argument and shows whatever the server
        // returns with no local filtering.
        if (oh.isOfflineValid()) {
            new MallAPI(getContext()).getAPIService().getPromotionOfferList(PreferenceUtil.getMallId(getActivity()),
                    PreferenceUtil.getMemberLanguage(getContext()),
                    PreferenceUtil.getMemberID(getContext()),
                    PreferenceUtil.getMemberSessionKey(getContext()),
                    null
            ).enqueue(new Callback<BaseResponse<UserResponsePromotionOffers>>() {
                @Override
                public void onResponse(Call<BaseResponse<UserResponsePromotionOffers>> call, Response<BaseResponse<UserResponsePromotionOffers>> response) {
                    // An unsuccessful response keeps the previous items and empty-screen state;
                    // only the loading screen is removed.
                    if (!response.isSuccessful()) {   
                        UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                        return;
                    }

                    // Favourite ids are read when the response arrives, not when the request was
                    // sent, so toggles made in between are taken into account.
                    List<FavouriteOfflineHelper.Tfavourite> allFavs = oh.getAllFavouriteItemIds();
                    
                    // Cleared before the data check, so a response without data still leaves an
                    // empty list after the notify below.
                    items.clear();
                    

                    // response is wrong, discard.
                    if (response.body().data == null || response.body().data.promotionOffers == null) {
                        UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                        mAdapter.notifyDataSetChanged();
                        return;
                    }

                    // keep only the offers marked as favourite.
                    for (FavouriteOfflineHelper.Tfavourite f : allFavs) {
                        for (PromotionOffer item : response.body().data.promotionOffers) {
                            // An exception from getId or equals, such as one from a null id, is
                            // logged, and that offer is skipped while the scan goes on.
                            try {
                                if (item.getId().equals(f.uuid)) {
                                    items.add(item);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }



                    // show the empty screen when there is nothing to list.
                    try {
                        // With no matches, the recycler is hidden behind the empty screen;
                        // otherwise the list is shown and any earlier empty screen is removed.
                        // Exceptions here are swallowed, so the loading screen below is still
                        // dismissed.
                        if (items.size() <= 0) {
                            UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(
                                    MyFavouriteListOfferFragment.this.getFragment(),
                                    MyFavouriteListOfferFragment.this.emptyLayout,
                                    -1,
                                    MyFavouriteListOfferFragment.this.getString(R.string
                                            .you_have_no_favourite_offer),
                                    null, R.drawable.icon_offers_empty,
                                    MyFavouriteListOfferFragment.this.getString(R.string.go_to_add_offer));

                            if (em != null) {
                                recyclerView.setVisibility(View.INVISIBLE);

                                em.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBaseActivity().replaceFragmentWithoutBackStack(new OfferCouponTabViewFragment());
                                    }
                                });
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(MyFavouriteListOfferFragment.this.getFragment(),
                                    emptyLayout);
                        }
                    } catch (Exception e) {

                    }
                    
                    UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());

                    
                    // refresh the list
                    mAdapter.notifyDataSetChanged();

                    try {
                        if (items.size() <= 0) {
                            UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(
                                    MyFavouriteListOfferFragment.this.getFragment(),
                                    MyFavouriteListOfferFragment.this.emptyLayout,
                                    -1, MyFavouriteListOfferFragment.this.getString(R.string.you_have_no_favourite_offer),
                                    null, R.drawable.icon_offers_empty,
                                    MyFavouriteListOfferFragment.this.getString(R.string.go_to_add_offer));

                            if (em != null) {
                                recyclerView.setVisibility(View.INVISIBLE);

                                em.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBaseActivity().replaceFragmentWithoutBackStack(new OfferCouponTabViewFragment());
                                    }
                                });
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(MyFavouriteListOfferFragment.this.getFragment(),
                                    emptyLayout);
                        }
                    } catch (Exception e) {

                    }
                    
                    
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<BaseResponse<UserResponsePromotionOffers>> call, Throwable t) {
                    UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                }
            });
        } else {
            // Same request, but with "true" as the final argument; offers are listed exactly as
            // returned, with no check against local favourite ids.
            new MallAPI(getContext()).getAPIService().getPromotionOfferList(PreferenceUtil.getMallId(getActivity()),
                    PreferenceUtil.getMemberLanguage(getContext()),
                    PreferenceUtil.getMemberID(getContext()),
                    PreferenceUtil.getMemberSessionKey(getContext()),
                    "true"
            ).enqueue(new Callback<BaseResponse<UserResponsePromotionOffers>>() {
                @Override
                public void onResponse(Call<BaseResponse<UserResponsePromotionOffers>> call, Response<BaseResponse<UserResponsePromotionOffers>> response) {
                    if (!response.isSuccessful()) {
                        UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                        return;
                    }

                    // Cleared before the data check, so a missing data or promotionOffers field
                    // leaves an empty list rather than stale rows.
                    items.clear();

                    // response is wrong, discard.
                    if (response.body().data == null || response.body().data.promotionOffers == null) {
                        UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                        mAdapter.notifyDataSetChanged();
                        return;
                    }


                    items.addAll(response.body().data.promotionOffers);


                    // show the empty screen when there is nothing to list.
                    try {
                        // The same visibility switch as the other branch, using the
                        // showEmptyScreen overload that takes no -1 argument.
                        if (items.size() <= 0) {
                            UIEmptyScreen em = UIEmptyScreen.showEmptyScreen(
                                    MyFavouriteListOfferFragment.this.getFragment(),
                                    MyFavouriteListOfferFragment.this.emptyLayout,
                                    MyFavouriteListOfferFragment.this.getString(R.string
                                            .you_have_no_favourite_offer),
                                    null, R.drawable.icon_offers_empty,
                                    MyFavouriteListOfferFragment.this.getString(R.string.go_to_add_offer));

                            if (em != null) {
                                recyclerView.setVisibility(View.INVISIBLE);

                                em.btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBaseActivity().replaceFragmentWithoutBackStack(new OfferCouponTabViewFragment());
                                    }
                                });
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            UIEmptyScreen.killEmptyScreen(MyFavouriteListOfferFragment.this.getFragment(),
                                    emptyLayout);
                        }
                    } catch (Exception e) {

                    }


                    UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<BaseResponse<UserResponsePromotionOffers>> call, Throwable t) {
                    UILoadingScreen.killLoadingScreen(MyFavouriteListOfferFragment.this.getFragment());

                }
            });
        }
    }
    
    /**
     * Adapter over the fragment's items list; positions index that shared list directly, so it
     * stays consistent only while each change is followed by notifyDataSetChanged.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<PromotionOffer> items;
        
        public ListAdapter(List<PromotionOffer> items) {
            this.items = items;
        }
        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are built in code rather than inflated, and viewType is ignored because every
            // row uses the same cell type.
            PromotionOfferListItemCell cell = new PromotionOfferListItemCell(parent.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PromotionOffer offerItem = items.get(position);
            
            holder.cell.setPromotionOfferItem(offerItem);
            // The bind-time position is stored as the tag so the click listener can find the
            // offer; each rebind after a reload refreshes the tag.
            holder.cell.setTag(position);

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int k = (int) v.getTag();
                    PromotionOffer item = items.get(k);
                    
                    // Opens the offer overlay for this offer's id.
                    Intent intent = OverlayActivity.newOverlayIntentOffer(v.getContext(), item.getId());
                    v.getContext().startActivity(intent);
                }
            });
            
            // favourite button
            FavouriteHelper.implementFavouriteBtn(MyFavouriteListOfferFragment.this.getActivity(), holder.cell.icHeart, holder.cell.icHeart, null, items.get(position), false, false, true, false, true, new FavouriteHelper.FavouriteHelperCallback() {
                @Override
                public void run() {
                    // reload the list
                    fetchAPI();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        
        /**
         * The cell itself is the row's item view, kept here so binding can reach it without a
         * lookup.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public PromotionOfferListItemCell cell;
            public ViewHolder(PromotionOfferListItemCell cell)
            {
                super(cell);
                this.cell = cell;
            }
        }
    }
}
