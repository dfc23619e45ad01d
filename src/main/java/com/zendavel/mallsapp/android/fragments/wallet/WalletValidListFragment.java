/*
 * Shows the member's valid wallet gifts for the mall id from PreferenceUtil, using the session key
 * bundle picked by the fragment's sessionKeyBundleIndex argument. onStart requests status "1"
 * gifts and sets up the category spinner, whose selections call fetchAPI(int) to refetch and keep
 * all gifts, only gifts or only vouchers. Each response clears the shared row state and groups the
 * gifts with getNewCorrectGiftList into a map from key to gifts plus an ordered key list. It then
 * installs a new ListAdapter that shows one cell per key. Tapping a cell opens a detail or
 * shop-selection screen for that group.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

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
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.uiwidgets.WalletListItemCell;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*1:valid and 2:used*/

public class WalletValidListFragment extends BaseListFragment {
    /**
     * Its text comes from setEmptyLabel, which subclasses override to show their own message.
     */
    @BindView(R.id.empty_label)
    UITextView empty_label;
    /**
     * The spinner's item listener, attached in setupFilters, drives fetchAPI(int).
     */
    @BindView(R.id.filter)
    UISpinner filterView;
    /**
     * setupFilters rebuilds these labels: position 0 is filter_by_category, 1 is all, 2 is gifts
     * and 3 is vouchers.
     */
    List<String> filters = new ArrayList<>();
    ArrayAdapter<String> filterAdapter;
    /**
     * Reread from the arguments on every fetch, with 0 as the default.
     */
    int sessionKeyBundleIndex;
    ListAdapter mAdapter;
    /**
     * Either points at the response list or is filled with the gifts that pass the spinner filter.
     */
    List<Gift> items = new ArrayList<>();

    /**
     * Filled by getCorrectGiftList and cleared by every fetch path before regrouping.
     */
    ArrayList<Gift> final_giftItem_list = new ArrayList<>();
    ArrayList<Integer> final_qty_list = new ArrayList<>();
    ArrayList<ArrayList<String>> final_giftId_list_for_rewardID = new ArrayList<>();

    /**
     * Maps a group key to the gifts in that row. The grouping methods assign a new map on each
     * call, so an adapter built earlier keeps the old map.
     */
    Map<String, ArrayList<Gift>> groupedGiftList = new HashMap<>();
    /**
     * Gives one key per row in the order each key first appears in the input. This object is only
     * cleared and refilled, never replaced, so every adapter built from it sees its contents.
     */
    ArrayList<String> groupedGiftKeyList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();
        // setEmptyLabel is dispatched to the subclass override, so each tab sets its own empty
        // text here.
        setEmptyLabel();
        // setupFilters also runs from onStart. It clears its labels first, so the spinner never
        // gets duplicate entries.
        setupFilters();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the unfiltered valid list and then resets the spinner to position 0.
        fetchAPI();
        setupFilters();
    }

    public void setEmptyLabel() {
        empty_label.setText(getString(R.string.wallet_status_valid_empty));
    }

    void fetchAPI() {
        /*1:valid and 2:used*/

        UILoadingScreen.showLoadingScreen(getFragment(), true);
        // Uses the same argument key and default as the click handler in ListAdapter.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        // The call is asynchronous, and the callback rebuilds all row state when it completes.
        new UserAPI(getContext())
                .getAPIService()
                .getGifts(sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey, PreferenceUtil.getMallId(getContext()), "1", sessionKeyBundle.memberClub)
                .enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponseGifts>> call, Response<BaseResponse<UserResponseGifts>> response) {
                        // The loading screen goes away first, so it does not stay up when the
                        // response is unsuccessful.
                        UILoadingScreen.killLoadingScreen(getFragment());
                        if (!response.isSuccessful()) {
                            return;
                        }
                        items.clear();
                        final_giftItem_list.clear();
                        final_qty_list.clear();
                        final_giftId_list_for_rewardID.clear();
                        groupedGiftList.clear();
                        groupedGiftKeyList.clear();
                        // The clears above emptied the map this adapter holds and the key list it
                        // shares, so this refresh shows zero rows. If the body has no data, the
                        // list stays empty.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        if (response.body().data != null && response.body().data.gifts != null) {
                            WalletValidListFragment.this.items = response.body().data.gifts;
                            // getNewCorrectGiftList assigns a fresh map and appends keys to the
                            // key list that was just cleared.
                            getNewCorrectGiftList(items);

                            if (emptyLayout != null && recyclerView != null) {
                                // The empty layout and the list are toggled as a pair, so exactly
                                // one of them is visible.
                                if (groupedGiftKeyList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // A new adapter is built because the grouping step replaced
                                // groupedGiftList, and an older adapter would still point at the
                                // previous map.
                                mAdapter = new ListAdapter(final_giftItem_list, final_qty_list, final_giftId_list_for_rewardID, groupedGiftList, groupedGiftKeyList);
                                recyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }


    /**
     * Sends the same request as fetchAPI(), but narrows the result by spinner position before
     * grouping. For example, position 2 keeps gifts whose giftCoupon is "1", position 3 keeps
     * giftCoupon "2", and positions 0 and 1 use the whole response.
     */
    void fetchAPI(int position) {
        UILoadingScreen.showLoadingScreen(getFragment(), true);
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        new UserAPI(getContext())
                .getAPIService()
                .getGifts(sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey, PreferenceUtil.getMallId(getContext()), "1", sessionKeyBundle.memberClub)
                .enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponseGifts>> call, Response<BaseResponse<UserResponseGifts>> response) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                        if (!response.isSuccessful()) {
                            return;
                        }
                        items.clear();
                        final_giftItem_list.clear();
                        final_qty_list.clear();
                        final_giftId_list_for_rewardID.clear();
                        groupedGiftList.clear();
                        groupedGiftKeyList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        if (response.body().data != null && response.body().data.gifts != null) {
                            // The filtered branches add to items, which was emptied above, while
                            // the unfiltered branch points items at the response list.
                            if (position == 2) {
                                for (Gift item : response.body().data.gifts) {
                                    if (item.giftCoupon.equals("1")) {
                                        items.add(item);
                                    }
                                }
                            } else if (position == 3) {
                                for (Gift item : response.body().data.gifts) {
                                    if (item.giftCoupon.equals("2")) {
                                        items.add(item);
                                    }
                                }
                            } else {
                                WalletValidListFragment.this.items = response.body().data.gifts;
                            }


                            // Grouping sees only the filtered gifts. Under position 2, for
                            // example, a "2-R" row counts only gifts with giftCoupon "1".
                            getNewCorrectGiftList(items);
                            if (emptyLayout != null && recyclerView != null) {
                                if (groupedGiftKeyList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                mAdapter = new ListAdapter(final_giftItem_list, final_qty_list, final_giftId_list_for_rewardID, groupedGiftList, groupedGiftKeyList);
                                recyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }

    /**
     * Merges type "2" gifts that share a reward id and expiry date into one row with a count.
     * rewardID_list and gift_list_distinct always grow together, one entry per row. Example:
     * A(R,d1), B(R,d1), C(R,d2), all type "2", give rows [A, C], quantities [2, 1] and ids
     * [[A,B],[C]].
     */
    void getCorrectGiftList(List<Gift> gift_list) {
        // Holds one list of expiry dates per entry in rewardID_distinct_list, at the same index.
        ArrayList<ArrayList<String>> expiry_date_for_rewardID = new ArrayList<ArrayList<String>>();

        ArrayList<String> rewardID_distinct_list = new ArrayList<>();
        ArrayList<String> rewardID_list = new ArrayList<>();
        ArrayList<Gift> gift_list_distinct = new ArrayList<Gift>();

        for (Gift item : gift_list) {
            // The first gift seen with a reward id, and any gift whose displayScanQrCode is not
            // "2", always opens its own row in the else branch.
            if (rewardID_list.contains(item.rewardId) && item.displayScanQrCode.equals("2")) {
                // The first later type "2" gift with a seen reward id registers that id with its
                // own date and opens no row. After that, a type "2" gift opens a row only for a
                // date not yet listed.
                if (rewardID_distinct_list.contains(item.rewardId)) {
                    int rewardID_distinct_index = rewardID_distinct_list.indexOf(item.rewardId);
                    ArrayList<String> date_list_temp = expiry_date_for_rewardID.get(rewardID_distinct_index);
                    if (!date_list_temp.contains(item.expiryDate)) {
                        date_list_temp.add(item.expiryDate);
                        expiry_date_for_rewardID.set(rewardID_distinct_index, date_list_temp);
                        rewardID_list.add(item.rewardId);
                        gift_list_distinct.add(item);
                    }
                } else {
                    rewardID_distinct_list.add(item.rewardId);
                    ArrayList<String> date_list_temp = new ArrayList<String>();
                    date_list_temp.add(item.expiryDate);
                    expiry_date_for_rewardID.add(date_list_temp);
                }
            } else {
                rewardID_list.add(item.rewardId);
                gift_list_distinct.add(item);
            }
        }

        // Each pass handles row j, where rewardID_list.get(j) and gift_list_distinct.get(j)
        // describe the same row.
        for (int j = 0; j < rewardID_list.size(); j++) {
            int final_qty = 0;
            ArrayList<String> giftIdList = new ArrayList<>();
            if (rewardID_distinct_list.contains(rewardID_list.get(j))) {
                // For a registered reward id, a row whose expiry date is listed counts every type
                // "2" gift in the whole input with that reward id and date. Its quantity and ids
                // therefore cover gifts that never opened rows of their own.
                for (String s : expiry_date_for_rewardID.get(rewardID_distinct_list.indexOf(rewardID_list.get(j)))) {
                    if (gift_list_distinct.get(j).expiryDate.equals(s)) {
                        for (Gift gift : gift_list) {
                            if (gift.displayScanQrCode.equals("2") && rewardID_list.get(j).equals(gift.rewardId) && gift.expiryDate.equals(s)) {
                                ++final_qty;
                                giftIdList.add(gift.giftId);
                            }
                        }
                        final_giftItem_list.add(gift_list_distinct.get(j));
                        final_qty_list.add(final_qty);
                    }
                }
            } else {
                // Rows whose reward id was never registered keep quantity 1 and only their own
                // gift id.
                final_giftItem_list.add(gift_list_distinct.get(j));
                final_qty_list.add(1);
                giftIdList.add(gift_list_distinct.get(j).giftId);
            }
            final_giftId_list_for_rewardID.add(giftIdList);
        }
    }

    /**
     * Groups used gifts into rows keyed by reference number, reward id and expiry date; a gift
     * with an empty reference number is keyed by reward id and expiry date only. Example: A and B
     * with reference X, reward R and date d form one row "X-R-d" of two gifts. C and D with an
     * empty reference and the same R and d share key "R-d", so only C forms a row of one. Keys are
     * appended to groupedGiftKeyList, which callers clear first.
     */
    void getCorrectGiftListForUsedItem(List<Gift> gift_list) {
        groupedGiftList = new HashMap<>();
        for (Gift item : gift_list) {
            ArrayList<Gift> list = new ArrayList<>();

            String giftIdentifyKey = item.rewardId + "-" + item.expiryDate;
            if (!item.referenceNo.equals("")) {
                giftIdentifyKey = item.referenceNo + "-" + item.rewardId + "-" + item.expiryDate;
            }

            // A key that is already present means its row has been built, so this gift is skipped.
            if (groupedGiftList.containsKey(giftIdentifyKey))
                continue;

            if (!item.referenceNo.equals("")) {
                // The inner scan builds every gift's key in the three-part form. Gifts with an
                // empty reference number therefore never join a referenced group.
                for (Gift item1 : gift_list) {
                    String giftIdentifyKey1 = item1.referenceNo + "-" + item1.rewardId + "-" + item1.expiryDate;
                    if (giftIdentifyKey.equals(giftIdentifyKey1)) {
                        list.add(item1);
                    }
                }
            } else {
                list.add(item);
            }

            groupedGiftList.put(giftIdentifyKey, list);
            groupedGiftKeyList.add(giftIdentifyKey);
        }
    }

    /**
     * Callers clear groupedGiftKeyList first, otherwise keys would repeat. Example keys: "2-R" for
     * type "2", and "1[D]-R-G" for gift G of type "1" dated D.
     */
    void getNewCorrectGiftList(List<Gift> gift_list) {
        /**
         * Groups gifts by their scan type:
         * 1: V1, kept apart by date
         * 2: V2 grouped by reward id
         * 4: V4 / physical gift grouped by reward id
         */
        groupedGiftList = new HashMap<>();
        // Each first-seen key opens a row in input order. Example: A(2,R), B(2,R) and C(1,R) give
        // a "2-R" row holding A, B and C, because collection matches reward id only, plus a
        // separate row for C under its type "1" key. B is skipped because its key is taken.
        for (Gift parent : gift_list) {
            ArrayList<Gift> temp_list = new ArrayList<>();
            String giftIdentifyKey = parent.displayScanQrCode + "-" + parent.rewardId;
            if (parent.displayScanQrCode.equals("1")) {
                /**
                 * Type 1 gifts also carry their date and gift id in the key, as each shows its
                 * own code.
                 */
                giftIdentifyKey = parent.displayScanQrCode + "[" + parent.date + "]" + "-" + parent.rewardId + "-" + parent.giftId;
            }

            if (groupedGiftList.containsKey(giftIdentifyKey))
                continue;


            // Type "2" and type "4" rows collect every gift in the input with the parent's reward
            // id, whatever that gift's own type. All other types, including "1", hold only the
            // parent.
            if (parent.displayScanQrCode.equals("2")) {
                for (Gift child : gift_list) {
                    if (child.rewardId.equals(parent.rewardId)) {
                        temp_list.add(child);
                    }
                }
            } else if (parent.displayScanQrCode.equals("4")) {
                for (Gift child : gift_list) {
                    if (child.rewardId.equals(parent.rewardId)) {
                        temp_list.add(child);
                    }
                }
            } else {
                temp_list.add(parent);
            }
            groupedGiftList.put(giftIdentifyKey, temp_list);
            groupedGiftKeyList.add(giftIdentifyKey);
        }
    }

    /**
     * Rebuilds the four spinner labels and attaches the selection listener. The labels are cleared
     * first because this runs from both onCreateView and onStart.
     */
    private void setupFilters() {
        filters.clear();
        filters.add(getString(R.string.filter_by_category));
        filters.add(getString(R.string.all));
        filters.add(getString(R.string.gifts));
        filters.add(getString(R.string.vouchers));

        filterAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, filters);

        // When the fragment is not added, the new ArrayAdapter is built but never set, and the
        // spinner keeps whatever it had.
        if (!isAdded())
            return;

        filterView.spinner.setAdapter(filterAdapter);
        // Position 0 is the category prompt, and fetchAPI(0) for it loads the full list just as
        // position 1 does.
        filterView.spinner.setSelection(0);
        filterView.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Every selection refetches from the server, and WalletUsedListFragment overrides
                // fetchAPI(int) to ignore the position.
                fetchAPI(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Renders one row per key of groupedGiftKeyList, using the gifts that groupedGiftList maps to
     * that key.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<Gift> items;
        ArrayList<Integer> qty_list;
        ArrayList<ArrayList<String>> giftId_list;
        Map<String, ArrayList<Gift>> groupedGiftList;
        /**
         * Held by reference, so when the fragment clears its key list, this adapter's row count
         * drops to zero as well.
         */
        ArrayList<String> groupedGiftKeyList;

        public ListAdapter(List<Gift> items,
                           ArrayList<Integer> qty_list,
                           ArrayList<ArrayList<String>> giftId_list,
                           Map<String, ArrayList<Gift>> groupedGiftList,
                           ArrayList<String> groupedGiftKeyList) {
            this.items = items;
            this.qty_list = qty_list;
            this.giftId_list = giftId_list;
            this.groupedGiftList = groupedGiftList;
            this.groupedGiftKeyList = groupedGiftKeyList;
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WalletListItemCell cell = new WalletListItemCell(parent.getContext());
            return new ListAdapter.ViewHolder(cell);
        }

        @Override
        public int getItemCount() {
            return groupedGiftKeyList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The first gift of the group stands for the row, and the cell also gets the group
            // size and the distinct expiry dates in first-seen order. For example, dates d1, d1
            // and d2 give a count of 3 and the dates [d1, d2].
            String groupedGiftKey = groupedGiftKeyList.get(position);
            ArrayList<Gift> listOfGiftObjects = groupedGiftList.get(groupedGiftKey);
            ArrayList<String> expiryDateList = new ArrayList<>();
            for (Gift gift : listOfGiftObjects) {
                if (!expiryDateList.contains(gift.expiryDate))
                    expiryDateList.add(gift.expiryDate);
            }

            Gift item = listOfGiftObjects.get(0);
            holder.cell.configureCellWithData(
                    item,
                    listOfGiftObjects.size(),
                    expiryDateList);
            // The position is stored as the tag, so the click handler looks up the group when the
            // cell is tapped rather than capturing it at bind time.
            holder.cell.setTag(position);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    String groupedGiftKey = groupedGiftKeyList.get(index);
                    ArrayList<Gift> listOfGiftObjects = groupedGiftList.get(groupedGiftKey);
                    // The ids of every gift in the group go to the detail screen along with the
                    // group size.
                    ArrayList<String> listOfGiftId = new ArrayList<>();
                    for (Gift gift : listOfGiftObjects) {
                        listOfGiftId.add(gift.giftId);
                    }
                    Gift item = listOfGiftObjects.get(0);
                    // Status is lowercased before the comparison, so "Used" and "USED" both open
                    // the membership wallet detail.
                    if (item.status.toLowerCase().equals("used")) {
                        startActivity(DetailsActivity.newMembershipWalletDetail(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), listOfGiftObjects.size(), listOfGiftId));
                    } else {
                        if (item.displayScanQrCode.equals("2")) {
                            // Only type "2" gifts with giftCoupon "2" and eCouponType "1" go to
                            // shop selection, which gets their eCouponGroup instead of the group
                            // ids. Every other unused gift opens the membership wallet detail.
                            if (item.giftCoupon.equals("2") && item.eCouponType.equals("1")) {
                                startActivity(DetailsActivity.newWalletSelectRedemptionShopFragment(getActivity(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), item.eCouponGroup));
                            } else {
                                startActivity(DetailsActivity.newMembershipWalletDetail(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), listOfGiftObjects.size(), listOfGiftId));
                            }

                        } else {
                            startActivity(DetailsActivity.newMembershipWalletDetail(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), listOfGiftObjects.size(), listOfGiftId));
                        }
                    }

                }
            });
        }

        /**
         * Holds the WalletListItemCell created in onCreateViewHolder, so binding can configure it
         * directly.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public WalletListItemCell cell;

            public ViewHolder(WalletListItemCell view) {
                super(view);
                this.cell = view;
            }

        }

    }

    @Override
    public int getLayoutID() {
        // BaseListFragment inflates this layout, which must contain the empty_label and filter
        // views bound here.
        return R.layout.fragment_member_redemption_record_list;
    }

}
