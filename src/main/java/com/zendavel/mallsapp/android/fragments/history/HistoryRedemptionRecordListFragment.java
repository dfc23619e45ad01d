/*
 * Lists the member's redemption records: fetchAPI requests the member's profile bundle with member
 * number, session key and member club, keeps only the transaction histories whose actionType is
 * "3", and shows them in a RecyclerView or the empty layout. Unlike the receipt status list, the
 * adapter is created and the fetch started in onViewCreated. The adapter is an inner class so it
 * can use the fragment's context, and it picks the point balance heading from the member club of
 * the session key bundle.
 */
package com.zendavel.mallsapp.android.fragments.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.core.UserTransactionHistory;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.RedemptionRecordListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryRedemptionRecordListFragment extends BaseListFragment {

    @BindView(R.id.empty_label)
    UITextView empty_label;

    ListAdapter mAdapter;
    /**
     * Shared by reference with the adapter and refilled in place by the callback.
     */
    List<UserTransactionHistory> items = new ArrayList<>();


    public HistoryRedemptionRecordListFragment() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_redemption_record_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Only the layout manager is set here; the adapter and the fetch wait for onViewCreated.
        initLinearLayoutManager();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter takes the session index once, here; its header lookups use that stored
        // value.
        mAdapter = new ListAdapter(items, getArguments().getInt("sessionKeyBundleIndex", 0));
        recyclerView.setAdapter(mAdapter);

        // Asynchronous; the list stays empty until the callback fills it.
        fetchAPI();
        empty_label.setText(getString(R.string.history_no_redemption_history));

    }

    void fetchAPI() {
        UILoadingScreen.showLoadingScreen(getFragment(), true);

        int tempIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(tempIndex);

        UILoadingScreen.showLoadingScreen(this);
        UserAPI userAPI = new UserAPI(getContext());
        userAPI.getAPIService().vicGetProfileSpecific(sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey, sessionKeyBundle.memberClub, 3).enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call, Response<BaseResponse<UserResponseProfileBundle>> response) {

                // The loader is hidden before any check, so every response path, early returns
                // included, removes it.
                UILoadingScreen.killLoadingScreen(getFragment());

                // An HTTP failure or a body reporting non-success leaves the list and visibility
                // untouched.
                if (!response.isSuccessful() || !response.body().isSuccess()) return;
                items.clear();

                if (getContext() == null)return;

                for (int i = 0; i < response.body().data.transactionHistories.size(); i++) {

                    UserTransactionHistory history = response.body().data.transactionHistories.get(i);

                    // action type : 3 = Redemption
                    if (history.actionType.equals("3")) {
                        // For example histories with actionTypes "3", "1", "3" leave two records
                        // in the list.
                        items.add(history);
                    }

                }

                // Render UI by get item size
                if (emptyLayout!=null && recyclerView != null) {
                    // A non-empty result shows the list, an empty one shows the empty layout.
                    int size = items.size();
                    if (size > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Redraws the rows from the refilled shared list.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {
                // On failure only the loader is hidden and earlier contents remain.
                UILoadingScreen.killLoadingScreen(getFragment());

            }
        });


    }

    /**
     * Non-static so onBindViewHolder can call the enclosing fragment's getContext() for the header
     * strings.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<UserTransactionHistory> items;
        int sessionKeyBundleIndex;

        public ListAdapter(List<UserTransactionHistory> items, int sessionKeyBundleIndex) {
            this.items = items;
            this.sessionKeyBundleIndex = sessionKeyBundleIndex;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RedemptionRecordListItemCell cell = new RedemptionRecordListItemCell(viewGroup.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserTransactionHistory data = items.get(position);
            // Both headers are recomputed on every bind, and the point balance one looks up the
            // session key bundle again each time.
            holder.cell.configureCellWithData(data, getPointBalanceHeader(getContext()), getPointsHeader(getContext()));
            holder.cell.setTag(position);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public RedemptionRecordListItemCell cell;

            public ViewHolder(RedemptionRecordListItemCell v) {
                super(v);
                cell = v;

            }
        }


        /**
         * Member club "3", "6" and "7" each get their own balance heading, so "6" yields
         * tvic_point_balance; a null or any other club gets the generic point_balance.
         */
        public String getPointBalanceHeader(Context c) {

            UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

            if (sessionKeyBundle.memberClub != null) {


                if (sessionKeyBundle.memberClub.equals("3")) {
                    return c.getString(R.string.bvic_point_balance);
                } else if (sessionKeyBundle.memberClub.equals("6")) {
                    return c.getString(R.string.tvic_point_balance);
                } else if (sessionKeyBundle.memberClub.equals("7")) {
                    return c.getString(R.string.happy_reward_point_balance);
                } else return c.getString(R.string.point_balance);
            } else
                return c.getString(R.string.point_balance);
        }


        /**
         * Always the same Points string, whatever the member club.
         */
        public String getPointsHeader(Context c) {
            return c.getString(R.string.Points);
        }
    }


}
