/*
 * Lets a member pick the shop where wallet vouchers will be spent, choose how many of each voucher
 * to use, and submit the redemption. On view creation it loads the gift's detail to learn which
 * shop ids accept it, then opens the shop picker whether that call succeeds or fails. The picker's
 * result stores the chosen shop and calls fetchAPI, which loads the member's gifts for that shop,
 * groups them by rewardId and hands the groups to ListAdapter. callUseECouponAPI builds its
 * request from the running total kept by updateSelectedVoucherAmount and the per-reward quantities
 * kept by updateUseECouponV2GiftItems. On success it opens the redemption success screen and
 * finishes the activity.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivityWithoutBackBtn;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.rewards.ShopId;
import com.zendavel.mallsapp.android.api.models.user.UseECouponV2GiftItem;
import com.zendavel.mallsapp.android.api.models.user.UserResponseGifts;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseUseECouponV2;
import com.zendavel.mallsapp.android.api.models.user.eCouponRequestV2;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.uiwidgets.WalletSelectRedemptionShopItemCell;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletSelectRedemptionShopFragment extends BaseListFragment {

    @BindView(R.id.btnNext)
    UIButton btnNext;

    @BindView(R.id.btnSelectShopName)
    UIButton btnSelectShopName;

    @BindView(R.id.btnUseNow)
    UIButton btnUseNow;

    @BindView(R.id.shopName)
    public UIEditText shopName;

    @BindView(R.id.useVoucher)
    LinearLayout useVoucher;
    /**
     * Rebuilt on each successful gift load, so it is null until the first one, which is why the
     * empty-data branch checks it before notifying.
     */
    ListAdapter mAdapter;

    /**
     * Both are set only from the picker result; while both are still null, backing out of the
     * picker closes the activity. selectedShopId also filters the gift query and is sent as the
     * redemption shop.
     */
    private String selectedShopName;
    private String selectedShopId;
    private int sessionKeyBundleIndex;

    @BindView(R.id.selected_voucher_amount)
    UITextView selected_voucher_amount;

    @BindView(R.id.tf_shopCode)
    UIEditText tf_shopCode;
    /**
     * Follows tf_shopCode's text through the watcher and is sent as shopPassCode; it stays empty
     * until the user types.
     */
    String shopCode = "";

    /**
     * Filled from the gift detail response; it stays null if that call fails or throws, and then
     * the picker gets no id list.
     */
    public List<ShopId> shopIds;

    /**
     * The three values are stored under keys that onViewCreated, fetchAPI and callUseECouponAPI
     * read back, so renaming a key means changing every getArguments lookup too.
     */
    public static WalletSelectRedemptionShopFragment newInstance(int sessionBundleIndex, String giftId, String eCouponGroup) {
        WalletSelectRedemptionShopFragment walletSelectRedemptionShopFragment = new WalletSelectRedemptionShopFragment();

        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionBundleIndex);
        args.putString("giftId", giftId);
        args.putString("eCouponGroup", eCouponGroup);

        walletSelectRedemptionShopFragment.setArguments(args);
        return walletSelectRedemptionShopFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_wallet_select_redemption_shop;
    }

    @Override
    protected String tag() {
        return "walletselectshop";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks the views up by id again after the base setup, assigning them to the bound fields;
        // recyclerView is not declared here, so it comes from the base fragment.
        btnSelectShopName = view.findViewById(R.id.btnSelectShopName);
        shopName = view.findViewById(R.id.shopName);
        btnUseNow = view.findViewById(R.id.btnUseNow);
        useVoucher = view.findViewById(R.id.useVoucher);
        recyclerView = view.findViewById(R.id.recyclerView);
        selected_voucher_amount = view.findViewById(R.id.selected_voucher_amount);
        tf_shopCode = view.findViewById(R.id.tf_shopCode);
        setTitle(getString(R.string.use_voucher));

        tf_shopCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates shopCode on every edit, so the redemption request carries whatever the
                // field holds at the moment of the tap.
                shopCode = s.toString();
            }
        });

        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        // The bundle's sessionKey, memberClub and memberNo authenticate every API call this
        // fragment makes.
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        UILoadingScreen.showLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());

        giftId = getArguments().getString("giftId");
        eCouponGroup = getArguments().getString("eCouponGroup");

        // Load the gift detail to know which shops accept it, then open the shop selection
        UserAPI userAPI = new UserAPI(getActivity());
        // Both callback paths kill the loading screen shown above before the picker opens, so it
        // never stays over the picker.
        userAPI.getAPIService().getGiftDetail(
                giftId, sessionKeyBundle.sessionKey,
                sessionKeyBundle.memberClub, sessionKeyBundle.memberNo).enqueue(new Callback<BaseResponse<Gift>>() {
            @Override
            public void onResponse(Call<BaseResponse<Gift>> call, Response<BaseResponse<Gift>> response) {
                try {
                    if (response.isSuccessful()) {
                        Gift data = response.body().data;
                        shopIds = data.shopIds;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                // Runs even when reading the body threw, so the picker still opens; shopIds then
                // stays at its earlier value, null on the first load.
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
                OpenShopSelectionPage();
            }

            @Override
            public void onFailure(Call<BaseResponse<Gift>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
                OpenShopSelectionPage();
            }
        });

        btnSelectShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenShopSelectionPage();
            }
        });

        btnUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("HOTFIX", "btnUseNow onClick");
                callUseECouponAPI();
            }
        });
    }

    /**
     * Both branches send request code 10081, which onActivityResult matches, and the same
     * subtitle; only the id list differs. For example, two ShopId entries give a list of their two
     * id strings, while null shopIds passes null.
     */
    public void OpenShopSelectionPage() {

        if(shopIds != null) {

            ArrayList<String> shopIdList = new ArrayList<>();

            for (ShopId shopIdItem: shopIds) {
                shopIdList.add(shopIdItem.getShopId());
            }

            startActivityForResult(DetailsActivity.selectFullShopList(getActivity(), 0,
                    sessionKeyBundleIndex, shopIdList,
                    getString(R.string.voucher_is_applicable_to_below_shops)), 10081);

        } else {
            startActivityForResult(DetailsActivity.selectFullShopList(getActivity(), 0,
                    sessionKeyBundleIndex, null,
                    getString(R.string.voucher_is_applicable_to_below_shops)), 10081);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code is handled; resultCode is not checked, so any returned
        // Intent counts as a selection.
        if (requestCode == 10081) {
            if (data != null) {
                selectedShopName = data.getStringExtra("shopName");
                selectedShopId = data.getStringExtra("shopId");

                shopName.setText(selectedShopName);
                useVoucher.setVisibility(View.VISIBLE);

                // Keeps the field focusable while TYPE_NULL gives it no text input type, so it
                // shows the chosen name rather than typed text.
                shopName.setFocusable(true);
                shopName.setFocusableInTouchMode(true);
                shopName.setInputType(InputType.TYPE_NULL);
                // Every new selection reloads the gift list for that shop and, through the
                // clearing in fetchAPI, resets the chosen quantities and total.
                fetchAPI();



            } else {
                // Backing out of the first pick, before any shop was chosen, closes the whole
                // activity; after an earlier pick the previous shop stays selected.
                if (selectedShopName == null && selectedShopId == null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Holds the raw gifts of the last successful response; callUseECouponAPI reads it again to
     * find a reward's image.
     */
    List<Gift> items = new ArrayList<>();
    List<Gift> vouchers = new ArrayList<>();

    ArrayList<Gift> final_giftItem_list = new ArrayList<>();
    ArrayList<Integer> final_qty_list = new ArrayList<>();
    ArrayList<ArrayList<String>> final_giftId_list_for_rewardID = new ArrayList<>();

    /**
     * Maps each kept rewardId to all its gifts; getNewCorrectGiftList replaces the whole map, so
     * any holder of the old map keeps the old one.
     */
    Map<String, ArrayList<Gift>> groupedGiftList = new HashMap<>();
    /**
     * Keys in display order; its size is the adapter's row count.
     */
    ArrayList<String> groupedGiftKeyList = new ArrayList<String>();

    public String giftId;
    public String eCouponGroup;
    /**
     * Running total shown in selected_voucher_amount and sent as transactionAmount.
     */
    int selectedVoucherAmount = 0;

    /**
     * Not cleared in fetchAPI, so it keeps rewardIds from earlier shop loads; its size is handed
     * to the adapter as rewardListSize.
     */
    ArrayList<String> walletIncludedRewardIdList = new ArrayList<>();

    /**
     * One entry per rewardId with its chosen quantity; emptied on every successful gift load.
     */
    List<UseECouponV2GiftItem> useECouponV2GiftItems = new ArrayList<>();

    /**
     * Picked in callUseECouponAPI just before the request and handed to the success screen.
     */
    public String giftImageURL = "";

    /**
     * Requests only page 1, filtered by eCouponGroup and the selected shop.
     */
    void fetchAPI() {
        UILoadingScreen.showLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment(), true);
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        String memberNo = sessionKeyBundle.memberNo;
        String sessionKey = sessionKeyBundle.sessionKey;
        int page = 1;

        // Saves the fragment for the adapter, because this inside the callback refers to the
        // Callback.
        WalletSelectRedemptionShopFragment that = this;

        UserAPI userAPI = new UserAPI(getContext());
        userAPI.getAPIService().getGifts(
                memberNo, sessionKey,
                PreferenceUtil.getMallId(getContext()),
                String.valueOf(page), sessionKeyBundle.memberClub, eCouponGroup, selectedShopId).enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseGifts>> call, Response<BaseResponse<UserResponseGifts>> response) {
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
                if (response.isSuccessful()) {
                    // Clearing in place also empties the key list and map still held by the
                    // current adapter, so notifying it in the empty branch shows zero rows.
                    items.clear();
                    vouchers.clear();
                    final_giftItem_list.clear();
                    final_qty_list.clear();
                    final_giftId_list_for_rewardID.clear();
                    groupedGiftList.clear();
                    groupedGiftKeyList.clear();
                    useECouponV2GiftItems.clear();
                    // Adding the negated total resets it to zero, for example 150 + (-150) = 0,
                    // and the label shows "$0".
                    updateSelectedVoucherAmount(-selectedVoucherAmount);

                    if (null == response.body().data || null == response.body().data.gifts) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }

                    // Replaces the list object; the loop adds each rewardId to
                    // walletIncludedRewardIdList once only.
                    items = response.body().data.gifts;

                    for (Gift item : items) {
                        vouchers.add(item);
                        if (!walletIncludedRewardIdList.contains(item.rewardId))
                            walletIncludedRewardIdList.add(item.rewardId);
                    }

                    // Latest expiry date first
                    Collections.sort(vouchers, new Comparator<Gift>() {
                        public int compare(Gift obj1, Gift obj2) {
                            String date1 = obj1.expiryDate;
                            String date2 = obj2.expiryDate;
                            // Negating compareTo reverses the natural String order; the expiry
                            // values are compared as text, not as parsed dates.
                            return -date1.compareTo(date2);
                        }
                    });

                    // Must run before the adapter is built, because it swaps groupedGiftList for a
                    // new map and an adapter made earlier would keep the old one.
                    getNewCorrectGiftList(vouchers);

                    if (groupedGiftKeyList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }


                    // The adapter keeps these list and map references, not copies, so later clears
                    // in this fragment change what it shows.
                    mAdapter = new ListAdapter(final_giftItem_list, final_qty_list, final_giftId_list_for_rewardID, groupedGiftList, groupedGiftKeyList, that, walletIncludedRewardIdList.size());
                    recyclerView.setAdapter(mAdapter);
                    // Turns off the list's own vertical scrolling.
                    recyclerView.setLayoutManager(new LinearLayoutManager(appContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });

                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
                // On failure nothing is cleared, so the previous rows, quantities and total stay
                // as they were.
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
            }
        });

    }

    /**
     * Groups gifts by rewardId in list order. For example, [A(flag 1), B(flag 2), A(flag 2)] gives
     * key B with [B] first, then key A with both A gifts, so the keys are [B, A].
     */
    void getNewCorrectGiftList(List<Gift> list) {
        //# prepare map (rewardID -> Gift list)
        groupedGiftList = new HashMap<>();
        for (Gift item : list) {
            ArrayList<Gift> spesificRewardIdGiftList = new ArrayList<>();
            String spesificRewardId = item.rewardId;
            if (groupedGiftList.containsKey(spesificRewardId))
                continue;

            // A gift failing this check is skipped without adding its key, so a later gift with
            // the same rewardId is still tested; the group built then holds every gift of that
            // rewardId, whatever their own flag.
            if (!item.displayScanQrCode.equals("2"))
                continue;

            for (Gift itemFromVoucherList : list) {
                if (spesificRewardId.equals(itemFromVoucherList.rewardId)) {
                    spesificRewardIdGiftList.add(itemFromVoucherList);
                }
            }

            groupedGiftList.put(spesificRewardId, spesificRewardIdGiftList);
            groupedGiftKeyList.add(spesificRewardId);

        }
    }

    /**
     * qty is a change added to the total, not a new value; e.g. 100 plus 50 gives 150, shown as
     * "$150", and US grouping shows 1200 as "$1,200".
     */
    public void updateSelectedVoucherAmount(int qty) {
        this.selectedVoucherAmount += qty;
        selected_voucher_amount.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(selectedVoucherAmount));
    }

    public void callUseECouponAPI() {

        // With nothing selected, the method returns before any loading screen or request.
        if (useECouponV2GiftItems.toArray(new UseECouponV2GiftItem[0]).length == 0) {
            return;
        }

        List<String> giftIdString = new ArrayList<>();

        String[] giftIdList = giftIdString.toArray(new String[giftIdString.size()]);
        UILoadingScreen.showLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment(), true);


        //# Credential details
        int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        eCouponRequestV2 eCouponRequestV2 = new eCouponRequestV2();

        eCouponRequestV2.shopId = selectedShopId;
        eCouponRequestV2.shopPassCode = shopCode;

        eCouponRequestV2.gifts = useECouponV2GiftItems.toArray(new UseECouponV2GiftItem[0]);

        // The whole-number running total as text, e.g. 150 becomes "150".
        eCouponRequestV2.transactionAmount = String.valueOf(selectedVoucherAmount);

        eCouponRequestV2.memberClub = sessionKeyBundle.memberClub;
        eCouponRequestV2.memberNo = sessionKeyBundle.memberNo;
        eCouponRequestV2.sessionKey = sessionKeyBundle.sessionKey;

        Log.d("HOTFIX", "eCouponRequestV2: " + eCouponRequestV2.shopId);
        for(UseECouponV2GiftItem item: eCouponRequestV2.gifts) {
            Log.d("HOTFIX", "eCouponRequestV2: " + item.rewardId + " x" + item.quantity);
        }
        Log.d("HOTFIX", "eCouponRequestV2: " + eCouponRequestV2.gifts);
        Log.d("HOTFIX", "eCouponRequestV2: " + eCouponRequestV2.transactionAmount);
        Log.d("HOTFIX", "eCouponRequestV2: " + eCouponRequestV2.memberClub);
        Log.d("HOTFIX", "eCouponRequestV2: " + eCouponRequestV2.memberNo);

        // Several rewards share one image from cached system params; a single reward uses the
        // imageUrl of a gift in items with the same rewardId, the last match winning, and with no
        // match giftImageURL keeps its earlier value.
        if (eCouponRequestV2.gifts.length > 1) {
            //# several rewards: use the static success image from the system params
            giftImageURL = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_successRedeemStaticImageUrl);

        } else if (eCouponRequestV2.gifts.length > 0){

            for (Gift item: items) {
                if (TextUtils.equals(item.rewardId, eCouponRequestV2.gifts[0].rewardId)) {
                    giftImageURL = item.imageUrl;
                }
            }
        }

        UserAPI userAPI = new UserAPI(getContext());
        userAPI.getAPIService().useECouponV2(eCouponRequestV2).enqueue(new Callback<BaseResponse<UserResponseUseECouponV2>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseUseECouponV2>> call, Response<BaseResponse<UserResponseUseECouponV2>> response) {
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
                try {
                    // Only a successful HTTP status whose body also reports success leaves the
                    // page; otherwise the user stays here with the selection kept, and exceptions
                    // such as a null body are caught and printed.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        startActivity(DetailsActivityWithoutBackBtn.newMembershipRedemptionSuccessFragment(getActivity(), sessionKeyBundleIndex, "wallet", giftImageURL, response.body().data.referenceNo));
                        getActivity().finish();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseUseECouponV2>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(WalletSelectRedemptionShopFragment.this.getFragment());
            }
        });
    }

    /**
     * Inserts or updates by rewardId: with [R1 x1], ("R1", 3) makes it "3" and ("R2", 1) appends
     * R2. A qty of 0 keeps the entry with "0", so it is still sent and still passes the empty
     * check in callUseECouponAPI.
     */
    public void updateUseECouponV2GiftItems(String rewardId, int qty) {

        boolean found = false;

        for(UseECouponV2GiftItem item: useECouponV2GiftItems) {
            if(item.rewardId.equals(rewardId)) {
                found = true;
                item.quantity = String.valueOf(qty);
            }
        }

        if(!found) {
            UseECouponV2GiftItem item = new UseECouponV2GiftItem();
            item.rewardId = rewardId;
            item.quantity = String.valueOf(qty);
            useECouponV2GiftItems.add(item);
        }
    }

    /**
     * One row per grouped rewardId; binding reads only groupedGiftKeyList and groupedGiftList,
     * while the other constructor lists are just stored.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<Gift> items;
        ArrayList<Integer> qty_list;

        ArrayList<ArrayList<String>> giftId_list;
        Map<String, ArrayList<Gift>> groupedGiftList;
        ArrayList<String> groupedGiftKeyList;
        WalletSelectRedemptionShopFragment parentFragment;
        int rewardListSize;


        public ListAdapter(List<Gift> list,
                           ArrayList<Integer> qty_list,
                           ArrayList<ArrayList<String>> giftId_list,
                           Map<String, ArrayList<Gift>> groupedGiftList,
                           ArrayList<String> groupedGiftKeyList,
                           WalletSelectRedemptionShopFragment parentFragment,
                           int rewardListSize) {
            this.items = list;
            this.qty_list = qty_list;
            this.giftId_list = giftId_list;
            this.groupedGiftList = groupedGiftList;
            this.groupedGiftKeyList = groupedGiftKeyList;
            this.parentFragment = parentFragment;
            this.rewardListSize = rewardListSize;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every cell is given the fragment, so it can reach the fragment's public methods.
            WalletSelectRedemptionShopItemCell cell = new WalletSelectRedemptionShopItemCell(parent.getContext(), parentFragment);
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapter.ViewHolder holder, int position) {
            // The position picks a key, and the key picks that reward's gifts for the cell.
            String key = groupedGiftKeyList.get(position);
            ArrayList<Gift> gifts = groupedGiftList.get(key);
            holder.cell.configureCellWithData(gifts);
            holder.cell.setTag(position);

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Only the row at the last position hides its bottom divider.
            if (position == groupedGiftKeyList.size() - 1) {
                holder.cell.setBottomDividerGone();
            }
        }

        @Override
        public int getItemCount() {
            return groupedGiftKeyList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public WalletSelectRedemptionShopItemCell cell;


            public ViewHolder(WalletSelectRedemptionShopItemCell cell) {
                super(cell);
                this.cell = cell;
            }
        }

    }
}
