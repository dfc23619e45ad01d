/*
 * Lists the member's coupons for the current mall. `onViewCreated` wraps the fragment's `items`
 * list in an adapter and then calls `fetchAPI`. `fetchAPI` replaces the contents of that same list
 * instance from the `UserAPI` response and notifies the adapter. Tapping a row opens the overlay
 * activity for that coupon's id.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;
import com.zendavel.mallsapp.android.api.models.user.UserResponseCoupons;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.uiwidgets.CouponListItemCell;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferCouponListCouponFragment extends BaseListFragment {


    ListAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so clearing and refilling it here changes what
     * the adapter shows.
     */
    List<Coupon> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Sets the linear layout manager before `onViewCreated` attaches the adapter.
        initLinearLayoutManager();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The adapter is given the fragment's list itself, not a copy.
        mAdapter = new OfferCouponListCouponFragment.ListAdapter(items);
        recyclerView.setAdapter(mAdapter);

        fetchAPI();

    }

    void fetchAPI() {

        UserAPI api = new UserAPI(getContext());
        // Sends language, member id, session key and mall id, plus three fixed arguments: null,
        // "1" and "false".
        api.getAPIService()
                .getCoupons(
                        PreferenceUtil.getMemberLanguage(getContext()),
                        PreferenceUtil.getMemberID(getContext()),
                        PreferenceUtil.getMemberSessionKey(getContext()),
                        PreferenceUtil.getMallId(getActivity()), null, "1", "false")
                .enqueue(new Callback<BaseResponse<UserResponseCoupons>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponseCoupons>> call, Response<BaseResponse<UserResponseCoupons>> response) {
                        // An unsuccessful response returns before clearing, so the coupons already
                        // shown stay on screen.
                        if (response.isSuccessful() == false) {
                            return;
                        }

                        // The list is cleared before the null checks, so a success with null data
                        // or a null coupon list leaves it empty.
                        items.clear();
                        if (response.body().data != null && response.body().data.coupons != null) {
                            items.addAll(response.body().data.coupons);
                        }
                        // A full data-set change is signalled because the whole list was replaced.
                        mAdapter.notifyDataSetChanged();
                    }

                    // Failures are ignored; the list keeps its previous contents and no message is
                    // shown.
                    @Override
                    public void onFailure(Call<BaseResponse<UserResponseCoupons>> call, Throwable t) {

                    }
                });


    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<Coupon> items;

        public ListAdapter(List<Coupon> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CouponListItemCell cell = new CouponListItemCell(parent.getContext());
            ViewHolder viewHolder = new ViewHolder(cell);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            Coupon coupon = items.get(position);
            holder.cell.setCouponItem(coupon);
            // The position is stored as a tag on each bind, so a recycled cell's click handler
            // looks up the row it currently shows.
            holder.cell.setTag(position);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position from the tag when clicked, rather than relying on the
                    // bind-time position.
                    int _position = (int) view.getTag();
                    Coupon _coupon = items.get(_position);

                    // open overlay
                    Intent i = OverlayActivity.newOverlayIntentCoupon(view.getContext(), _coupon.getId() );
                    // Starts the overlay from the cell's own context with the coupon id.
                    view.getContext().startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public CouponListItemCell cell;

            public ViewHolder(final CouponListItemCell cell) {
                super(cell);
                this.cell = cell;
            }
        }
    }
}
