/*
 * Shows the member's point balance and at most the first five sales transactions the server
 * returns, with buttons to add a receipt and to open the full history. onViewCreated creates the
 * adapter over the shared items list, starts fetchAPI, and then fills the title and balance from
 * the arguments. fetchAPI's callback refills items in place and notifies the adapter, so the
 * fragment and the adapter must keep the same list object. The sessionKeyBundleIndex argument
 * selects the member session used for the request and for both buttons.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseSalesTransaction;
import com.zendavel.mallsapp.android.api.models.user.core.UserSalesTransactionHistory;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.EarnPointTransactionListitemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembershipLatestTransactionListFragment extends BaseListFragment {
    /**
     * title becomes the screen title, and pointBalance is a number string or "--".
     */
    public static MembershipLatestTransactionListFragment newInstance(int sessionKeyBundleIndex, String title, String pointBalance) {
        MembershipLatestTransactionListFragment fragment = new MembershipLatestTransactionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putString("title", title);
        bundle.putString("pointBalance", pointBalance);
        fragment.setArguments(bundle);
        return fragment;
    }

    ListAdapter mAdapter;

    Unbinder unbinder;

    /**
     * Shared by reference with ListAdapter; fetchAPI clears and refills it and never replaces it.
     */
    List<UserSalesTransactionHistory> items = new ArrayList<>();

    @BindView(R.id.btnShowAll)
    UIButton btnShowAll;

    @BindView(R.id.btnAddReceipt)
    UIButton btnAddReceipt;

    @BindView(R.id.empty_label)
    UITextView empty_label;

    @BindView(R.id.point_balance)
    UITextView point_balance;

    private int sessionKeyBundleIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it items, across configuration changes.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater,container,savedInstanceState);
        // The layout manager is set here so it is in place before onViewCreated attaches the
        // adapter.
        initLinearLayoutManager();
        return v;
    }


    @Override
    protected String tag() {
        return "latest_transaction";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_latest_transaction;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter wraps the same items list that fetchAPI later fills.
        mAdapter = new ListAdapter(items);
        recyclerView.setAdapter(mAdapter);

        // Starts before the sessionKeyBundleIndex field is set below, which is fine because
        // fetchAPI reads the argument itself.
        fetchAPI();
        setTitle(getArguments().getString("title"));
        this.sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        // "--" is shown as it is. Any other value is parsed as a double and formatted, for example
        // "1250" becomes 1250.0 before NumberHelper.formatNumberMoney; a missing value counts as
        // "0".
        if(getArguments().getString("pointBalance", "0").equals("--")) {
            point_balance.setText(getArguments().getString("pointBalance", "0"));
        }
        else {
            point_balance.setText(NumberHelper.formatNumberMoney(Double.parseDouble(getArguments().getString("pointBalance", "0"))));
        }
        btnAddReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the receipt reminder screen for the same session bundle, passing the
                // "REMINDER" mode string.
                startActivity(DetailsActivity.newMembershipRewardReminder(getActivity(), sessionKeyBundleIndex, "REMINDER"));
            }
        });

        btnShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DetailsActivity.newMemberPointHistory(getContext(), MembershipLatestTransactionListFragment.this.sessionKeyBundleIndex, 1, MembershipLatestTransactionListFragment.this.getString(R.string.my_history)));
                // Finishing this activity means Back from the history screen does not return here.
                getActivity().finish();
            }
        });
    }

    void fetchAPI() {
        UILoadingScreen.showLoadingScreen(getFragment(),true);
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        // Supplies the memberNo and memberClub for the request, which also sends the member
        // language from PreferenceUtil.
        UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        Call<BaseResponse<UserResponseSalesTransaction>> fetchSalesTransaction = (new UserAPI(getContext())).getAPIService().getSalesTransaction(bundle.memberNo, bundle.memberClub, PreferenceUtil.getMemberLanguage(getContext()));
        fetchSalesTransaction.enqueue(new Callback<BaseResponse<UserResponseSalesTransaction>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseSalesTransaction>> call, Response<BaseResponse<UserResponseSalesTransaction>> response) {
                if(response.isSuccessful()) {
                    // Clearing before the refill keeps repeated fetches from adding duplicates.
                    items.clear();
                    if(response.body().data != null && response.body().data.transactionList != null) {
                        // only the latest five transactions are shown
                        if(response.body().data.transactionList.size() > 5) {
                            // For example, 8 transactions become entries 0 to 4; addAll copies the
                            // subList view into items.
                            items.addAll(response.body().data.transactionList.subList(0,5));
                        }
                        else {
                            items.addAll(response.body().data.transactionList);
                        }
                    }
                    // The list is hidden when nothing was returned, including when data or
                    // transactionList is null.
                    if(items.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        recyclerView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
                else {
                    // On an error status, items and the list stay as they were before this fetch.
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseSalesTransaction>> call, Throwable t) {
                // A network failure only removes the loading screen; the list is not changed.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment and reads only the list it was given.
     */
    static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<UserSalesTransactionHistory> items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public EarnPointTransactionListitemCell cell;
            public ViewHolder(EarnPointTransactionListitemCell v) {
                super(v);
                cell = v;
            }
        }

        public ListAdapter(List<UserSalesTransactionHistory> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EarnPointTransactionListitemCell v = new EarnPointTransactionListitemCell(parent.getContext());
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            UserSalesTransactionHistory item = items.get(position);
            holder.cell.configureCellWithData(item);
            // The cell is tagged with its adapter position.
            holder.cell.setTag(position);
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so the count changes once fetchAPI refills it and calls
            // notifyDataSetChanged.
            return items.size();
        }


    }
}
