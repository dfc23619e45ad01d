/*
 * Lists the member's rewards for one session key bundle and opens a detail screen when one is
 * tapped. onCreateView sets up the recycler view with an adapter that shares the items list, then
 * calls fetchAPI. fetchAPI requests rewards using the bundle chosen by "sessionKeyBundleIndex",
 * the mall id and the tier in MemberMyAccountFragment.SELECTED_PROFILE_DETAIL. The callback
 * refills the shared list, switches between the empty layout and the list, and notifies the
 * adapter.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseRewards;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.RewardCouponCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberOfferGiftListMemberOffersFragment extends BaseListFragment {
  /**
   * The adapter holds this same list, so clearing and refilling it here changes what the adapter
   * shows once notifyDataSetChanged runs.
   */
  List<Reward> items = new ArrayList<Reward>();
  ListAdapter mAdapter;

  @BindView(R.id.empty_label)
  UITextView empty_label;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    initLinearLayoutManager();
    mAdapter = new ListAdapter(items);
    recyclerView.setAdapter(mAdapter);

    // The request is asynchronous, so it can start before onViewCreated; its callback later uses
    // the views bound by then.
    fetchAPI();
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // This text shows whenever the fetch leaves the list empty.
    empty_label.setText(getString(R.string.comming_soon));

  }

  void fetchAPI() {
    UILoadingScreen.showLoadingScreen(getFragment(), true);

    // With no index given, the first bundle (index 0) is used.
    int savedSessionBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
    UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle =
            MemberManager.getInstance().getSessionKeyBundleByIndex(savedSessionBundleIndex);

    // The tier comes from the static SELECTED_PROFILE_DETAIL, which must already be set when this
    // fetch runs.
    new UserAPI(getContext()).getAPIService().getRewards(
            PreferenceUtil.getMemberLanguage(getContext()),
            sessionKeyBundle.memberNo,
            sessionKeyBundle.sessionKey,
            PreferenceUtil.getMallId(getActivity()),
            sessionKeyBundle.memberClub,
            MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTierId
    )
            .enqueue(new Callback<BaseResponse<UserResponseRewards>>() {
              @Override
              public void onResponse(Call<BaseResponse<UserResponseRewards>> call, Response<BaseResponse<UserResponseRewards>> response) {
                if (!response.isSuccessful()) {
                  UILoadingScreen.killLoadingScreen(getFragment());
                  return;
                }

                // Clearing first makes a refetch replace the list rather than append to it. Null
                // data or null rewards leaves it empty, which shows the empty layout.
                items.clear();

                if (response.body().data != null && response.body().data.rewards != null) {
                  items.addAll(response.body().data.rewards);
                }

                // The visibility switch is skipped when either view is null.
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

                UILoadingScreen.killLoadingScreen(getFragment());
              }

              @Override
              public void onFailure(Call<BaseResponse<UserResponseRewards>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
              }
            });
  }

  @Override
  public int getLayoutID() {
    return R.layout.fragment_member_gift_redemption_list;
  }

  /**
   * Adapter over the shared rewards list, creating one RewardCouponCell per row.
   */
  class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    List<Reward> items;

    public ListAdapter(List<Reward> items) {
      this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

      RewardCouponCell v = new RewardCouponCell(parent.getContext());

      ViewHolder vh = new ViewHolder(v);
      return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

      Reward item = items.get(position);
      holder.cell.setRewardListItem(item);

      // The listener reads the position back from this tag when the cell is tapped.
      holder.cell.setTag(position);
      holder.cell.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final int position = (int) v.getTag();
          Reward item = items.get(position);

          // Grouped and plain rewards open the same detail screen; grouped ones also log their
          // group type and child.
          if (item.rewardGroup) {
            Log.d("REWARD_GROUP", "Reward group type: " + item.rewardGroupType);

            if (item.childReward != null) {
              Log.d("REWARD_GROUP", "Reward group child: " + item.childReward.toString());
            }

            // The title falls back to "REDEMPTION" when the arguments have none.
            startActivity(DetailsActivity.newMembershipCouponGiftDetail(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), getArguments().getString("title", "REDEMPTION")));

          } else {
            startActivity(DetailsActivity.newMembershipCouponGiftDetail(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0), item.getId(), getArguments().getString("title", "REDEMPTION")));
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      public RewardCouponCell cell;

      public ViewHolder(RewardCouponCell v) {
        super(v);
        cell = v;
      }
    }
  }

}
