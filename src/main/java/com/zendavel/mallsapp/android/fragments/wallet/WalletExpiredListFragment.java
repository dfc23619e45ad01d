/*
 * Shows the expired tab of the wallet by reusing the list screen, adapter and gift lists of
 * WalletValidListFragment, changing only the empty text and the fetch. fetchAPI hides the filter,
 * shows a loading screen, resolves the member's session bundle from the index in the arguments,
 * and requests gifts asynchronously. The callback resets the shared lists and hands the gifts to
 * getNewCorrectGiftList. It then shows the list if groupedGiftKeyList came back non-empty and the
 * empty layout otherwise, building a fresh ListAdapter each time.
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

public class WalletExpiredListFragment extends WalletValidListFragment {

    @Override
    public void setEmptyLabel() {
        empty_label.setText(getString(R.string.wallet_status_expired_empty));
    }

    /**
     * The position is ignored; every page position loads the same expired request.
     */
    @Override
    void fetchAPI(int position) {
        fetchAPI();
    }

    @Override
    void fetchAPI() {
        // Hidden on every fetch, so the inherited filter is never offered on this tab.
        filterView.setVisibility(View.GONE);

        UILoadingScreen.showLoadingScreen(getFragment(), true);
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance()
                .getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        UserAPI userAPI = new UserAPI(getContext());
        // Passes member number, session key, the stored mall id, the fixed string "3" and member
        // club, in that order.
        Call<BaseResponse<UserResponseGifts>> call = userAPI.getAPIService()
                .getGifts(sessionKeyBundle.memberNo, sessionKeyBundle.sessionKey, PreferenceUtil
                        .getMallId(getContext()), "3", sessionKeyBundle.memberClub);

        call.enqueue(new Callback<BaseResponse<UserResponseGifts>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseGifts>> call,
                                   Response<BaseResponse<UserResponseGifts>> response) {
                // Hidden before any other check, so an unsuccessful response still removes the
                // loading screen; it then returns, leaving the previous lists and adapter as they
                // were.
                UILoadingScreen.killLoadingScreen(getFragment());
                if (!response.isSuccessful()) {
                    return;
                }


                // The lists are cleared before the body is checked, so a response without gifts
                // leaves nothing from an earlier load.
                items.clear();

                final_giftItem_list.clear();
                final_qty_list.clear();
                final_giftId_list_for_rewardID.clear();

                groupedGiftKeyList.clear();

                if (response.body().data == null || response.body().data.gifts == null) {
                    // Notifying the existing adapter redraws it after the clear above.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // The callback can arrive after the views are released; in that case these
                    // fields are null and the layout is left alone.
                    if (emptyLayout != null && recyclerView != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }


                items = response.body().data.gifts;
                // Regroups the raw gifts into the shared lists. groupedGiftKeyList then decides
                // what is shown below: for example, three gifts grouped under two keys show the
                // list, while zero keys show the empty text.
                getNewCorrectGiftList(items);


                // Without these views there is nowhere to show results, so the adapter is not
                // rebuilt either.
                if (emptyLayout == null || recyclerView == null) {
                    return;
                }

                if (groupedGiftKeyList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // A new adapter is created on each response over the freshly filled lists rather
                // than reusing mAdapter.
                mAdapter = new ListAdapter(final_giftItem_list,
                        final_qty_list,
                        final_giftId_list_for_rewardID,

                        groupedGiftList,
                        groupedGiftKeyList
                );


                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseGifts>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }


}
