/*
 * Shows one member session's gifts whose status is exactly "Active" in a RecyclerView of
 * RewardCouponCell rows, with an empty layout when none qualify. onViewCreated wraps the shared
 * items list in a ListAdapter, attaches it and calls fetchAPI. fetchAPI resolves the session from
 * the "sessionKeyBundleIndex" argument, requests the gifts, refills items in place and notifies
 * the adapter. Because the adapter holds the same list object, every change fetchAPI makes to
 * items is what the adapter renders. Tapping a row opens DetailsActivity for that gift.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.user.UserResponseGifts;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.RewardCouponCell;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberOfferGiftListMemberOffersReservedFragment extends BaseListFragment {

    /**
     * Created in onViewCreated before fetchAPI is called, so it already exists when the response
     * handler calls notifyDataSetChanged on it.
     */
    ListAdapter mAdapter;
    /**
     * Filled only by fetchAPI and never reassigned, since ListAdapter keeps this exact reference.
     */
    List<Gift> items = new ArrayList<>();

    /**
     * Assigned by MemberOfferGiftListMemberOffersReservedFragment_ViewBinding, which requires this
     * id in the layout.
     */
    @BindView(R.id.empty_label)
    UITextView empty_label;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        initLinearLayoutManager();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        empty_label.setText(getString(R.string.comming_soon));

        mAdapter = new ListAdapter(items);
        recyclerView.setAdapter(mAdapter);

        fetchAPI();
    }

    void fetchAPI() {
        // A missing argument falls back to session index 0; the click handler reads the same key
        // with the same default, so both use one session.
        int sessionIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle session = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionIndex);

        UserAPI userAPI = new UserAPI(getContext());
        userAPI.getAPIService().getGifts(
                session.memberNo,
                session.sessionKey,
                PreferenceUtil.getMallId(getContext()),
                "",
                session.memberClub
        ).enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseGifts>> call, Response<BaseResponse<UserResponseGifts>> response) {
                // A non-2xx response returns before touching items, so the previous rows and
                // visibility stay as they were.
                if (!response.isSuccessful()) return;

                // Clearing first keeps a repeated fetch from appending duplicates to rows already
                // shown.
                items.clear();
                // A null data or gifts leaves items empty, which selects the empty layout below.
                if (response.body().data != null && response.body().data.gifts != null) {
                    for (Gift gift : response.body().data.gifts) {
                        // The match is case-sensitive; for example five gifts of which two have
                        // status "Active" yield two rows.
                        if (gift.status.equals("Active")) {
                            items.add(gift);
                        }
                    }
                }

                // Visibility only changes when both view references are non-null; the adapter is
                // notified either way.
                if (emptyLayout != null && recyclerView != null) {
                    if (items.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }

            // A network failure is ignored: nothing is shown to the user and the list keeps its
            // earlier content.
            @Override
            public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_gift_redemption_list;
    }

    /**
     * Renders each Gift through a RewardCouponCell; its items field is the fragment's own list
     * passed in from onViewCreated.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<Gift> items;

        public ListAdapter(List<Gift> items) {
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RewardCouponCell cell;
            public ViewHolder(RewardCouponCell v) {
                super(v);
                cell = v;
            }
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            RewardCouponCell v = new RewardCouponCell(parent.getContext());
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final Gift gift = items.get(position);

            holder.cell.setRewardCouponItem(gift);
            // The position is stored as the view tag because holders are reused; each rebind
            // overwrites it, and the click handler reads it back to pick the gift.
            holder.cell.setTag(position);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer pos = (Integer) view.getTag();

                    final Gift gift = items.get(pos);

                    // Builds the details intent from the session index, the gift id and the
                    // "title" argument, which defaults to "REDEMPTION".
                    startActivity(DetailsActivity.newMembershipCouponRedemptionDetail(getContext(),
                            getArguments().getInt("sessionKeyBundleIndex", 0),
                            gift.getId(),
                            getArguments().getString("title", "REDEMPTION")
                    ));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
