/*
 * Shows the member's sales transaction (receipt) history in a RecyclerView where tapping a row
 * expands it and a resubmit button opens the receipt upload screen. onCreateView sets up the
 * layout manager, creates the adapter over the shared items list and starts fetchAPI;
 * onViewCreated then attaches the resubmit listener to that adapter. fetchAPI resolves the session
 * key bundle from the "sessionKeyBundleIndex" argument, requests the transactions asynchronously,
 * and in the callback refills items in place, switches between the empty layout and the list, and
 * hides the loading screen.
 */
package com.zendavel.mallsapp.android.fragments.history;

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
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseSalesTransaction;
import com.zendavel.mallsapp.android.api.models.user.core.UserSalesTransactionHistory;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.ReceiptStatusListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryReceiptStatusListFragment extends BaseListFragment {

    @BindView(R.id.empty_label)
    UITextView empty_label;

    ListAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place and
     * never replaced; notifyDataSetChanged then shows the new contents.
     */
    List<UserSalesTransactionHistory> items = new ArrayList<>();


    public HistoryReceiptStatusListFragment() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_redemption_record_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();
        // The adapter is created here, before onViewCreated, where the resubmit listener is
        // attached to it.
        mAdapter = new ListAdapter(items, getArguments().getInt("sessionKeyBundleIndex", 0));
        recyclerView.setAdapter(mAdapter);

        // The request runs asynchronously, so the list stays empty until the callback fills it.
        fetchAPI();
        empty_label.setText("No receipt status");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // pos is the adapter position of the tapped row, which indexes the same items list the
        // adapter shows; sessionKeyBundleIndex was already set by fetchAPI during onCreateView.
        mAdapter.setResubmitListener(pos -> {
            UserSalesTransactionHistory history = items.get(pos);
            // A record with status "4" passes its own salesHistoryId to the upload screen, and any
            // other status passes its rejectedSalesHistoryId.
            if (history.status.equals("4"))
                startActivity(DetailsActivity.newMembershipRewardReceiptUploadWithRejectedSalesHistoryId(getActivity(), sessionKeyBundleIndex, history.salesHistoryId));
            else
                startActivity(DetailsActivity.newMembershipRewardReceiptUploadWithRejectedSalesHistoryId(getActivity(), sessionKeyBundleIndex, history.rejectedSalesHistoryId));
        });


    }
    /**
     * Set in fetchAPI from the arguments and read later by the resubmit listener.
     */
    int sessionKeyBundleIndex;
    void fetchAPI() {
        // The loading screen stays up until the callback hides it on the unsuccessful, successful
        // or failure path.
        UILoadingScreen.showLoadingScreen(getFragment(), true);

        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        UserAPI userAPI = new UserAPI(getContext());
        // The request is keyed by member number and member club from the resolved bundle and asks
        // for results in the member's saved language.
        userAPI.getAPIService().getSalesTransaction(sessionKeyBundle.memberNo, sessionKeyBundle.memberClub, PreferenceUtil.getMemberLanguage(getContext())).enqueue(new Callback<BaseResponse<UserResponseSalesTransaction>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseSalesTransaction>> call, Response<BaseResponse<UserResponseSalesTransaction>> response) {

                // On a non-2xx HTTP response only the loader is hidden, and the list and
                // visibility stay as they were.
                if (!response.isSuccessful()) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                    return;
                }
                items.clear();

                // Stops when the fragment is no longer attached, before any view is touched.
                if (getContext() == null)return;

                // With no data or no transactionList, the list stays empty and shows as empty.
                if (response.body().data != null && response.body().data.transactionList != null) {

                    items.addAll(response.body().data.transactionList);
                }

                // Render UI by get item size
                if (emptyLayout!=null && recyclerView != null) {
                    // For example three transactions hide the empty layout and show the list, and
                    // zero do the reverse.
                    int size = items.size();
                    if (size > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // The adapter is redrawn first, then the loader is removed.
                mAdapter.notifyDataSetChanged();
                UILoadingScreen.killLoadingScreen(getFragment());

            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseSalesTransaction>> call, Throwable t) {
                // On a network or parse failure only the loader is hidden, so any earlier list
                // contents and visibility remain.
                UILoadingScreen.killLoadingScreen(getFragment());

            }
        });


    }

    /**
     * Static nested adapter: it keeps the fragment's items list and the session key bundle index,
     * which each row cell receives when it is bound.
     */
    static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<UserSalesTransactionHistory> items;
        int sessionKeyBundleIndex;

        public ListAdapter(List<UserSalesTransactionHistory> items, int sessionKeyBundleIndex) {
            this.items = items;
            this.sessionKeyBundleIndex = sessionKeyBundleIndex;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ReceiptStatusListItemCell cell = new ReceiptStatusListItemCell(viewGroup.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserSalesTransactionHistory data = items.get(position);

            // The cell gets the record together with its position and the session index for
            // rendering.
            holder.cell.configureCellWithData(data, position, sessionKeyBundleIndex);
            holder.cell.setTag(position);

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag lives on the cell view and not on the record, and every
                    // row is rebound after it is flipped.
                    holder.cell.hideExpandView=!holder.cell.hideExpandView;
                    notifyDataSetChanged();
                }
            });

            // Forwards the bound position to the resubmit listener, and a click does nothing while
            // no listener is set.
            holder.cell.btnResubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resubmitListener != null)
                        resubmitListener.onClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * The field and its interface type share the name resubmitListener; the fragment sets it
         * in onViewCreated.
         */
        private resubmitListener resubmitListener;
        public void setResubmitListener(resubmitListener listener) {
            this.resubmitListener = listener;
        }

        public interface resubmitListener {
            public void onClick(int pos);
        }

        /**
         * Keeps a typed reference to the row cell so binding needs no cast.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ReceiptStatusListItemCell cell;

            public ViewHolder(ReceiptStatusListItemCell v) {
                super(v);
                cell = v;

            }
        }
    }


}
