/*
 * Shows the member's used wallet gifts by reusing the valid-list screen, but it requests status
 * "2" and groups the gifts differently. Each fetch hides the category filter and requests the
 * gifts for the current session bundle. It then groups them with getCorrectGiftListForUsedItem by
 * reference number, reward id and expiry date, and installs a fresh adapter over the row lists
 * inherited from WalletValidListFragment.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.view.View;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseGifts;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletUsedListFragment extends WalletValidListFragment {
    @Override
    public void setEmptyLabel() {
        // The inherited onCreateView calls this override, so the used tab shows its own empty
        // message instead of the valid one.
        empty_label.setText(getString(R.string.wallet_status_used_empty));
    }

    /**
     * The filter spinner is hidden on this tab, so its listener's fetchAPI(int) reloads the used
     * gifts unfiltered.
     */
    @Override
    void fetchAPI(int position) {
        fetchAPI();
    }

    @Override
    void fetchAPI() {
        /*1:valid and 2:used*/
        filterView.setVisibility(View.GONE);
        UILoadingScreen.showLoadingScreen(getFragment(), true);
        // The bundle index is read from the fragment arguments on every fetch and falls back to 0
        // when absent. The adapter's click handler reads the same argument.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        new UserAPI(getContext())
                .getAPIService()
                .getGifts(sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey, PreferenceUtil.getMallId(getContext()), "2", sessionKeyBundle.memberClub)
                .enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserResponseGifts>> call, Response<BaseResponse<UserResponseGifts>> response) {
                        // The loading screen is dismissed before the success check, so an HTTP
                        // error leaves the current rows in place without a spinner.
                        UILoadingScreen.killLoadingScreen(getFragment());
                        if (!response.isSuccessful()) {
                            return;
                        }
                        // All row state is emptied before the body is read, so the no-data branch
                        // below also ends with empty lists.
                        items.clear();
                        final_giftItem_list.clear();
                        final_qty_list.clear();
                        final_giftId_list_for_rewardID.clear();
                        groupedGiftKeyList.clear();

                        if (response.body().data != null && response.body().data.gifts != null) {
                            // items now refers to the response list itself, which the grouping
                            // step reads.
                            WalletUsedListFragment.this.items = response.body().data.gifts;
                            // getCorrectGiftListForUsedItem assigns a new groupedGiftList map and
                            // appends to groupedGiftKeyList, which was cleared above so that keys
                            // do not repeat.
                            getCorrectGiftListForUsedItem(items);
                            if (emptyLayout != null && recyclerView != null) {
                                if (groupedGiftKeyList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // A new adapter is needed because grouping replaced
                                // groupedGiftList with a new map object, and an older adapter
                                // would still hold the previous map.
                                mAdapter = new WalletUsedListFragment.ListAdapter(final_giftItem_list, final_qty_list, final_giftId_list_for_rewardID, groupedGiftList, groupedGiftKeyList);
                                recyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (emptyLayout != null && recyclerView != null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // The existing adapter shares the cleared groupedGiftKeyList, so this
                            // refresh makes it report zero rows.
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
                        // On a network failure only the loading screen is dismissed, and the rows
                        // shown before the call remain.
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }

}
