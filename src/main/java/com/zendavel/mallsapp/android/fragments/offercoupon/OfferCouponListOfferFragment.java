/*
 * Lists promotion offers for the current mall, in the same shape as the coupon list. `fetchAPI`
 * fetches from `MallAPI`, replaces the shared `items` list, and switches between an empty screen
 * and the list. Each row has a tap that opens the overlay for that offer and a favourite button
 * set up through `FavouriteHelper`. After a favourite change, the helper's callback runs
 * `fetchAPI` again, reloading the whole list.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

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
import com.zendavel.mallsapp.android.helper.FavouriteHelper;
import com.zendavel.mallsapp.android.uiwidgets.PromotionOfferListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferCouponListOfferFragment extends BaseListFragment {
    ListAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so `fetchAPI` updates the display by changing the
     * list in place.
     */
    List<PromotionOffer> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initLinearLayoutManager();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The adapter and the fragment share one list, so no copy is passed.
        mAdapter = new ListAdapter(items);
        recyclerView.setAdapter(mAdapter);

        fetchAPI();

    }

    void fetchAPI() {

        MallAPI api = new MallAPI(getContext());
        // Sends mall id, language, member id and session key, with null as the last argument.
        api.getAPIService()
                .getPromotionOfferList(PreferenceUtil.getMallId(getActivity()), PreferenceUtil.getMemberLanguage(getContext()), PreferenceUtil.getMemberID(getContext()), PreferenceUtil.getMemberSessionKey(getContext()), null)
                .enqueue(new Callback<BaseResponse<UserResponsePromotionOffers>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponsePromotionOffers>> call, Response<BaseResponse<UserResponsePromotionOffers>> response) {
                        // An unsuccessful response returns early, keeping the current list and
                        // empty-screen state.
                        if (response.isSuccessful() == false) {
                            return;
                        }

                        // The list is cleared first, so null data or a null offer list leaves zero
                        // items and triggers the empty screen below.
                        items.clear();
                        if (response.body().data != null && response.body().data.promotionOffers != null) {
                            items.addAll(response.body().data.promotionOffers);
                        }

                        // Zero items shows the `no_result` empty screen; otherwise the recycler is
                        // made visible and the empty screen removed. Any exception here is
                        // ignored, so the adapter is still notified.
                        try {
                            if (items.size() <= 0) {
                                UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), "");

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                UIEmptyScreen.killEmptyScreen(getFragment(), emptyLayout);

                            }
                        } catch (Exception ex) {
                        }

                        // The adapter is notified after the visibility switch, in both the empty
                        // and non-empty cases.
                        mAdapter.notifyDataSetChanged();
                    }

                    // Failures are ignored; neither the list nor the empty screen changes.
                    @Override
                    public void onFailure(Call<BaseResponse<UserResponsePromotionOffers>> call, Throwable t) {

                    }
                });


    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<PromotionOffer> items;

        public ListAdapter(List<PromotionOffer> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PromotionOfferListItemCell cell = new PromotionOfferListItemCell(parent.getContext());
            ViewHolder viewHolder = new ViewHolder(cell);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            PromotionOffer offer = items.get(position);
            holder.cell.setPromotionOfferItem(offer);
            // The position is saved as the cell's tag on every bind, so a recycled cell opens the
            // offer it currently shows.
            holder.cell.setTag(position);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int _position = (int) view.getTag();
                    PromotionOffer _offer = items.get(_position);

                    // open overlay
                    Intent i = OverlayActivity.newOverlayIntentOffer(view.getContext(), _offer.getId());
                    // Opens the overlay with the offer id;
                    // `CouponOverlayViewFragment.newInstanceOffer` is the matching detail screen.
                    view.getContext().startActivity(i);
                }
            });

            // init favourite button
            FavouriteHelper.implementFavouriteBtn(getActivity(), holder.cell.icHeart, holder.cell.icHeart, null, items.get(position), false, false, true, false, true, new FavouriteHelper.FavouriteHelperCallback() {
                // Called by `FavouriteHelper` after a favourite change, and reloads the full offer
                // list from the server.
                @Override
                public void run() {
                    // refresh
                    fetchAPI();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows every clear and refill done by
            // `fetchAPI`.
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public PromotionOfferListItemCell cell;

            public ViewHolder(final PromotionOfferListItemCell cell) {
                super(cell);
                this.cell = cell;
            }
        }
    }
}
