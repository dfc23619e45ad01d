/*
 * Shows the detail of either a gift or a reward, chosen by the "isReward" argument, and lets a
 * member reserve a reward. newInstance packs the session index, item id, flag and title into
 * arguments. onCreateView reads them and wires the buttons, then onViewCreated fetches the detail
 * through UserAPI with the session key bundle at the stored index. The response callback fills the
 * views and sets the state that the redeem button and callRewardRedemptionAPI read later:
 * maxRedeemNo, isUseRewardSelectionGroup, childRewardId and the selection adapter. Redemption runs
 * only after the member confirms a dialog.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.adapters.RewardSelectionRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.rewards.RewardMemberTierPoint;
import com.zendavel.mallsapp.android.api.models.rewards.rewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.fragments.DialogOverlayFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberGiftListCouponDetailFragment extends BaseFragment {
  @BindView(R.id.rewardImage)
  ImageView rewardImage;
  @BindView(R.id.rewardName)
  UITextView rewardName;
  @BindView(R.id.points_required)
  UITextView points_required;
  @BindView(R.id.item_redemption_period)
  UITextView item_redemption_period;
  @BindView(R.id.item_expiry_date)
  UITextView item_expiry_date;
  @BindView(R.id.item_desc)
  UITextView item_desc;
  @BindView(R.id.item_loc)
  UITextView item_loc;
  @BindView(R.id.item_tac)
  UITextView item_tac;
  @BindView(R.id.btnRedeem)
  UIButton btnRedeem;
  @BindView(R.id.btnShowTAC)
  UIButton btnShowTAC;

  /*Redeem gifting section*/
  @BindView(R.id.point_balance)
  UITextView point_balance;

  @BindView(R.id.point_per_item)
  UITextView point_per_item;

  @BindView(R.id.qty_no)
  UITextView qty_no;
  @BindView(R.id.qty_view)
  CardView qty_view;

  @BindView(R.id.btn_minus)
  UIButton btn_minus;

  @BindView(R.id.btn_add)
  UIButton btn_add;

  @BindView(R.id.stackView_desc)
  LinearLayout stackView_desc;

  @BindView(R.id.stackView_loc)
  LinearLayout stackView_loc;

  @BindView(R.id.uiRecyclerView_rewardSelection)
  RecyclerView uiRecyclerView_rewardSelection;
  @BindView(R.id.uiView_rewardSelection)
  LinearLayout uiView_rewardSelection;
  @BindView(R.id.uiView_termsAndCondition)
  LinearLayout uiView_termsAndCondition;

  /**
   * Set true only for a reward group of type "2". When true, the redeem click needs an adapter
   * with a non-null selectedRewardId, and the request sends that id instead of the argument id.
   */
  boolean isUseRewardSelectionGroup;

  /**
   * Quantity shown in qty_no. The minus and plus buttons keep it between 0 and maxRedeemNo, and it
   * is reset to 0 when gift details load.
   */
  int amountSelected;
  /**
   * Parsed from the gift's maximumRedemption. The reward path never sets it, so it stays at its
   * default of 0 there.
   */
  int maxRedeemNo;
  int pointBal;
  RewardSelectionRecyclerViewAdapter mRewardSelectionAdapter;

  Unbinder unbinder;
  private int sessionKeyBundleIndex;
  /**
   * Empty unless a type "1" reward group has exactly one selection. A non-empty value is added to
   * the redemption request as childRewardId.
   */
  String childRewardId = "";

  /**
   * Returns true for any reward, and both call sites in getRewardDetail ignore the result.
   */
  private boolean verifyRewardGroupAvailable(Reward response) {
    return true;
  }

  /**
   * The argument keys written here are the ones read later: "navTitle" (default "REDEMPTION"),
   * "isReward", "sessionKeyBundleIndex" (default 0) and "item_id".
   */
  public static MemberGiftListCouponDetailFragment newInstance(int sessionKeyBundleIndex, String rewardID, boolean isReward, String navTitle) {
    MemberGiftListCouponDetailFragment fragment = new MemberGiftListCouponDetailFragment();
    Bundle b = new Bundle();
    b.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
    b.putString("item_id", rewardID);
    b.putBoolean("isReward", isReward);
    b.putString("navTitle", navTitle);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance and its fields across configuration changes. The views are still
    // re-created and re-bound in onCreateView.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    setTitle(getArguments().getString("navTitle","REDEMPTION"));
    // isReward must be read here, because onViewCreated runs after this method and uses it to
    // choose which detail to fetch.
    isReward = getArguments().getBoolean("isReward");
    sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
    btnRedeem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A selection group with no adapter, or with no chosen child, blocks the dialog without
        // any message. An empty filtered list never creates an adapter, so it also blocks. For
        // gifts isReward is false and the click does nothing.
        boolean isValidSelection = true;
        if (isUseRewardSelectionGroup) {
          if (mRewardSelectionAdapter == null || mRewardSelectionAdapter.selectedRewardId == null) isValidSelection = false;
        }
        if (isReward && isValidSelection) {

          AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
          // The confirmation text comes from the cached system params, not from string resources.
          alt_bld.setMessage(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_reserveRewardConfirmationMsg));
          alt_bld.setPositiveButton(MemberGiftListCouponDetailFragment.this.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // The request is sent only from the confirm button; cancel just closes the dialog.
              callRewardRedemptionAPI();
            }
          });
          alt_bld.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
          });
          alt_bld.show();

        }
      }
    });
    btnShowTAC.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (item_tac.getVisibility() == View.VISIBLE) {
          item_tac.setVisibility(View.GONE);
        } else {
          item_tac.setVisibility(View.VISIBLE);
        }
      }
    });

    btn_minus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Floors at 0: pressing minus at 0 changes nothing but still refreshes the label.
        if (amountSelected - 1 >= 0) {
          amountSelected--;
        }
        updateQtyCount();
      }
    });

    btn_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Capped at maxRedeemNo. For example, with a maximum of 3 a press at 3 keeps 3, and with a
        // maximum of 0 the count never rises.
        if (amountSelected + 1 <= maxRedeemNo) {
          amountSelected++;
        }
        updateQtyCount();
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both fetches run after the views are bound, because their callbacks write into the bound
    // fields.
    if (isReward) {
      getRewardDetail();
    } else {
      getGiftDetail();
    }
  }

  boolean isReward;


  void getGiftDetail() {
    String id = getArguments().getString("item_id");
    // The loading screen is dismissed in both onResponse and onFailure, so any finished request
    // clears it.
    UILoadingScreen.showLoadingScreen(getFragment());

    // The bundle at the stored index supplies the session key, member club and member number for
    // the request.
    UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
    Call<BaseResponse<Gift>> call = new UserAPI(getActivity())
        .getAPIService()
        .getGiftDetail(id, sessionKeyBundle.sessionKey, sessionKeyBundle.memberClub, sessionKeyBundle.memberNo);

    call.enqueue(new Callback<BaseResponse<Gift>>() {
      @Override
      public void onResponse(Call<BaseResponse<Gift>> call, Response<BaseResponse<Gift>> response) {
        UILoadingScreen.killLoadingScreen(getFragment());
        if (response.isSuccessful()) {
          try {
            // Any exception in this block is caught and printed, such as a null body or a
            // non-numeric maximum. The views filled before that point keep their new values and
            // the rest keep their old ones.
            Gift coupon = (response.body()).data;
            ImageUtil.imageCenterAspectFillServer(rewardImage, coupon.imageUrl);
            rewardName.setText(coupon.rewardName);
            String points;
            // Gifts always show "Free" as the cost, and the period and description get the literal
            // "Label".
            points = "Free";
            points_required.setText(points);
            item_redemption_period.setText("Label");
            item_expiry_date.setText(coupon.expiryDate);
            item_desc.setText("Label");

            // For example, "5" gives 5. A non-numeric value throws NumberFormatException, which
            // skips the terms, the quantity reset and the display refresh.
            maxRedeemNo = Integer.parseInt(coupon.maximumRedemption);

            // On API 24 and above Html.fromHtml takes FROM_HTML_MODE_COMPACT; older devices use
            // the one-argument form. LinkMovementMethod makes links in the text tappable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              item_tac.setText(Html.fromHtml(coupon.rewardTAC, Html.FROM_HTML_MODE_COMPACT));
            } else {
              item_tac.setText(Html.fromHtml(coupon.rewardTAC));
            }
            item_tac.setMovementMethod(LinkMovementMethod.getInstance());

            amountSelected = 0;

            // The quantity picker is shown only for gifts; the reward path hides it.
            qty_view.setVisibility(View.VISIBLE);
            updateQtyCount();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<BaseResponse<Gift>> call, Throwable t) {
        UILoadingScreen.killLoadingScreen(getFragment());
      }
    });

  }

  void getRewardDetail() {
    String id = getArguments().getString("item_id");
    UILoadingScreen.showLoadingScreen(getFragment());
    UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
    // MemberMyAccountFragment.SELECTED_PROFILE_DETAIL is dereferenced here and again for the tier
    // id, so it must be set before this runs.
    Log.d("REWARD_GROUP", "Member tier id: " + MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTierId);
    Log.d("REWARD_GROUP", "Member tier: " + MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTier);
    // Besides the session fields, the request carries the member language preference, the item id
    // and the member tier id.
    Call<BaseResponse<Reward>> call = new UserAPI(getContext())
        .getAPIService()
        .getRewardDetailWithTier(PreferenceUtil.getMemberLanguage(getContext()), id, MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTierId, sessionKeyBundle.sessionKey, sessionKeyBundle.memberClub, sessionKeyBundle.memberNo);

    call.enqueue(new Callback<BaseResponse<Reward>>() {
      @Override
      public void onResponse(Call<BaseResponse<Reward>> call, Response<BaseResponse<Reward>> response) {
        UILoadingScreen.killLoadingScreen(getFragment());
        if (response.isSuccessful()) {
          try {
            // The locals start from the parent reward, and the child block below may replace them
            // before any view is filled.
            Reward reward = (response.body()).data;
            String img = reward.imageURL;
            String name = reward.name;
            String pointsToRedeem = reward.pointsToRedeem;
            String effectiveTo = reward.effectiveTo;
            String loc = reward.redemptionLocation;
            String desc = reward.description;
            String tac = reward.tac;
            // A type "1" group with a single selection shows that child reward's details
            if (reward.rewardGroup && reward.rewardGroupType.equals("1")) {
              // Only a list of size exactly 1 switches to the child. Zero or several selections
              // keep the parent's details, and childRewardId stays empty. The child's location
              // comes from its location field, the parent's from redemptionLocation.
              if (reward.rewardSelections.size() == 1) {
                Reward child = reward.rewardSelections.get(0);
                img = child.imageURL;
                name = child.name;
                pointsToRedeem = child.pointsToRedeem;
                effectiveTo = child.effectiveTo;
                loc = child.location;
                desc = child.description;
                tac = child.tac;
                childRewardId = child.rewardId;
              }
            }

            ImageUtil.imageCenterAspectFillServer(rewardImage, img);
            rewardName.setText(name);
            String points;
            // Only null or the exact string "0.0" counts as free; "0" takes the formatting branch.
            // For example, "1500" becomes formatNumberMoney(1500.0) followed by a space and the
            // Points string.
            if (pointsToRedeem == null || pointsToRedeem.equals("0.0")) {
              points = "Free";
            } else {
              points = NumberHelper.formatNumberMoney(Double.parseDouble(pointsToRedeem)) + " " + getString(R.string.Points);
            }

            points_required.setText(points);
            // The same effectiveTo value fills both the redemption period and the expiry date.
            item_redemption_period.setText(effectiveTo);
            item_expiry_date.setText(effectiveTo);
            // A null or empty description or location hides its section.
            if (desc != null && desc.length() > 0) {
              stackView_desc.setVisibility(View.VISIBLE);
              item_desc.setText(desc);
            } else {
              stackView_desc.setVisibility(View.GONE);
            }
            if (loc != null && loc.length() > 0) {
              stackView_loc.setVisibility(View.VISIBLE);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                item_loc.setText(Html.fromHtml(loc, Html.FROM_HTML_MODE_COMPACT));
              } else {
                item_loc.setText(Html.fromHtml(loc));
              }
              item_loc.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
              stackView_loc.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              item_tac.setText(Html.fromHtml(tac, Html.FROM_HTML_MODE_COMPACT));
            } else {
              item_tac.setText(Html.fromHtml(tac));
            }
            item_tac.setMovementMethod(LinkMovementMethod.getInstance());

            qty_view.setVisibility(View.GONE);
            // The redeem button is shown only when the server allows redemption in the app.
            if (reward.allowAppRedemption) {
              btnRedeem.setVisibility(View.VISIBLE);
            } else {
              btnRedeem.setVisibility(View.GONE);
            }

            // Type "2" turns on the selection list. Type "1" may overwrite the points text set
            // above with the member's tier price, so this block must run after points_required is
            // filled.
            isUseRewardSelectionGroup = false;
            if (reward.rewardGroup == true) {
              if (reward.rewardGroupType.equals("2")) {
                isUseRewardSelectionGroup = true;
              }
              if (reward.rewardGroupType.equals("1")) {
                verifyRewardGroupAvailable(reward);
                updateRewardGroupTierPoint(reward);
              }
            }
            // In selection mode the single points label is hidden, because the price depends on
            // which child is chosen.
            if (isUseRewardSelectionGroup) {
              uiView_termsAndCondition.setVisibility(View.VISIBLE);
              uiView_rewardSelection.setVisibility(View.VISIBLE);
              points_required.setVisibility(View.GONE);
              verifyRewardGroupAvailable(reward);

              // The list passed to the adapter is filtered first, so selections with no tier
              // prices are not offered.
              ArrayList<Reward> filteredRewardSelectionArray = rewardGroupSelectionFilter(reward.rewardSelections);
              initRewardGroupSelection(filteredRewardSelectionArray);
            } else {
              uiView_termsAndCondition.setVisibility(View.VISIBLE);
              uiView_rewardSelection.setVisibility(View.GONE);
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<BaseResponse<Reward>> call, Throwable t) {
        UILoadingScreen.killLoadingScreen(getFragment());
      }
    });
  }

  /**
   * Acts only when prices differ by tier. If no tier matches, getTierPoint returns null and the
   * earlier points text stays. For example, a matching tier with "800" shows
   * formatNumberMoney(800.0) and the Points string.
   */
  private void updateRewardGroupTierPoint(Reward reward) {
    if (!reward.samePointsForAllTiers) {
      String pointsToRedeemByMemberTier = getTierPoint(reward.memberTierPoints);
      if (pointsToRedeemByMemberTier != null) {
        String points = NumberHelper.formatNumberMoney(Double.parseDouble(pointsToRedeemByMemberTier)) + " " + getString(R.string.Points);
        this.points_required.setText(points);
      }
    }
  }

  /**
   * Matches tier names after lowercasing and trimming both sides, so " Gold " matches "gold". The
   * first match in list order wins, and a null list returns null.
   */
  private String getTierPoint(List<RewardMemberTierPoint> memberTierPoints) {
    if (memberTierPoints == null) return null;
    for (RewardMemberTierPoint tier : memberTierPoints) {
      if (tier.memberTier.toLowerCase().trim().equalsIgnoreCase(MemberMyAccountFragment.SELECTED_PROFILE_DETAIL.memberTier.toLowerCase().trim())) {
        return tier.pointsToRedeem;
      }
    }
    return null;
  }

  // Keeps selections that either cost the same for all tiers or have tier-specific points
  private ArrayList<Reward> rewardGroupSelectionFilter(List<Reward> rewardSelections) {
    ArrayList<Reward> filtered = new ArrayList<>();
    for (Reward r : rewardSelections) {
      // samePointsForAllTiers is tested first, so memberTierPoints is read only for selections
      // whose price depends on tier. The kept selections keep their original order.
      if (r.samePointsForAllTiers || r.memberTierPoints.size() > 0) {
        filtered.add(r);
      }
    }
    return filtered;
  }

  private void displayInvalidMemberTierAlert() {
    // The dialog cannot be cancelled, so its only exit is the button, which runs the activity's
    // back handling.
    new AlertDialog.Builder(getContext())
        .setTitle("Alert")
        .setMessage("Member tier no match")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            getActivity().onBackPressed();
          }
        })
        .setCancelable(false)
        .show();
  }

  void initRewardGroupSelection(List<Reward> rewardSelectionArray) {
    // An empty list creates no adapter, which leaves mRewardSelectionAdapter as it was. The redeem
    // click then blocks when no adapter exists.
    if (rewardSelectionArray.size() > 0) {
      mRewardSelectionAdapter = new RewardSelectionRecyclerViewAdapter(getContext(), rewardSelectionArray);
      uiRecyclerView_rewardSelection.setAdapter(mRewardSelectionAdapter);
      uiRecyclerView_rewardSelection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
  }

  void callRewardRedemptionAPI() {
    UILoadingScreen.showLoadingScreen(getFragment(), true);
    UserRequestRewardRedemption userRequestRewardRedemption = new UserRequestRewardRedemption();
    // Defaults to the argument id. In selection mode it is replaced by the chosen child's id,
    // which the click handler has already checked is non-null.
    userRequestRewardRedemption.rewardId = getArguments().getString("item_id");
    if (isUseRewardSelectionGroup) {
      userRequestRewardRedemption.rewardId = mRewardSelectionAdapter.selectedRewardId;
    }
    userRequestRewardRedemption.source = "2";
    // Read again from the arguments into a local; it is the same value onCreateView stored in the
    // field.
    int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
    UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
    userRequestRewardRedemption.sessionKey = sessionKeyBundle.sessionKey;
    userRequestRewardRedemption.memberClub = sessionKeyBundle.memberClub;
    userRequestRewardRedemption.memberNo = sessionKeyBundle.memberNo;
    // childRewardId is attached only when the single-child case in getRewardDetail set it.
    if (!childRewardId.isEmpty()) {
      userRequestRewardRedemption.childRewardId = childRewardId;
    }
    Call<BaseResponse<rewardRedemption>> call = new UserAPI(getContext())
        .getAPIService()
        .rewardRedemption(userRequestRewardRedemption);
    call.enqueue(new Callback<BaseResponse<rewardRedemption>>() {
      @Override
      public void onResponse(Call<BaseResponse<rewardRedemption>> call, Response<BaseResponse<rewardRedemption>> response) {
        UILoadingScreen.killLoadingScreen(getFragment());
        try {
          // Both the HTTP status and the body's isSuccess must pass. On success the overlay
          // message is the cached success text plus "\nRef: " and the returned giftId.
          if (response.isSuccessful() && response.body().isSuccess()) {
            getBaseActivity().startActivity(OverlayActivity.newOverlayIntentDialog(getContext(),
                getString(R.string.reserved),
                CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_reserveRewardSuccessMsg) + "\nRef: " + response.body().data.giftId, 0, null));
            // A static callback on DialogOverlayFragment is set so that the overlay's button
            // closes this activity. Any other outcome or exception only dismisses the loading
            // screen.
            DialogOverlayFragment.onClickBtnCallback = new DialogOverlayFragment.OnClickBtnCallback() {
              @Override
              public void onClick() {
                getActivity().finish();
              }
            };
          }
        } catch (Exception ex) {
        }
      }

      @Override
      public void onFailure(Call<BaseResponse<rewardRedemption>> call, Throwable t) {
        UILoadingScreen.killLoadingScreen(getFragment());
      }
    });

  }


  void updateQtyCount() {
    // The int goes through a string and a double only so that formatNumberMoney can format it; for
    // example, 2 becomes "2", then 2.0.
    String valueStr = String.valueOf(amountSelected);
    qty_no.setText(NumberHelper.formatNumberMoney(Double.parseDouble(valueStr)));
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the ButterKnife bindings made in onCreateView. With the instance retained, the next
    // onCreateView binds fresh views.
    unbinder.unbind();
  }

  @Override
  public int getLayoutID() {
    return R.layout.fragment_coupon_redemption_detail;
  }

  @Override
  protected String tag() {
    return "coupon_redemption_detail";
  }
}
