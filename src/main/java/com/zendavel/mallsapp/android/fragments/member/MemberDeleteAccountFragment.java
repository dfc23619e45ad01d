/*
 * Lets a signed-in member pick a reason, delete their mall app account, and then be signed out,
 * with the app restarted at the splash screen. The reasons come from one cached system parameter.
 * Each reason is drawn as a tappable row whose checkbox reflects selectedReasonIndex. Confirming
 * sends the chosen reason together with a session key bundle. Only a successful HTTP response
 * whose body also reports success goes on to signOut. signOut logs out, clears caches and local
 * member state, and deregisters the push tag; whether each call succeeds or fails, it ends in
 * actionAfterLogout.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.SplashActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.user.UserRequestDeleteMobileAppAccount;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLogout;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberDeleteAccountFragment extends BaseFragment {

  @BindView(R.id.btnConfirmDeleteAccount)
  UIButton btnConfirmDeleteAccount;

  @BindView(R.id.deleteAccountReason)
  LinearLayout deleteAccountReason;

  /**
   * Static, so every instance shares it, and it holds the index from the most recent newInstance
   * call. deleteAccount reads this field, not the argument bundle.
   */
  public static int sessionKeyBundleIndex;

  String[] deleteAccountReasons;
  /**
   * Starts at 0, so the first reason is preselected until the member taps another row.
   */
  int selectedReasonIndex;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    setTitle(getString(R.string.delete_my_account));

    // The parameter holds all reasons in one string separated by '|'. The pipe is escaped because
    // split takes a regular expression. This must run before onViewCreated builds the rows from
    // the array.
    deleteAccountReasons = CacheHelper.getCachedSystemParamsWithKey(getContext(),
        ActiveSystemParam.ASPR_deleteAccountRemarks).split("\\|");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Assigns both fields straight from the inflated view before the click listener and the rows
    // use them.
    btnConfirmDeleteAccount = view.findViewById(R.id.btnConfirmDeleteAccount);
    deleteAccountReason = view.findViewById(R.id.deleteAccountReason);

    btnConfirmDeleteAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        deleteAccount();
      }
    });

    setDeleteAccountReasonView();
  }

  public void setDeleteAccountReasonView() {
    // Removes every row and rebuilds them all so each checkbox drawable matches the current
    // selection. For example, with three reasons and selectedReasonIndex 1, only the second row
    // shows checkbox_on.
    deleteAccountReason.removeAllViews();
    for (int i = 0; i < deleteAccountReasons.length; i++) {
      deleteAccountReason.addView(createCheckboxView(deleteAccountReasons[i], i));
    }
  }

  public static MemberDeleteAccountFragment newInstance(int _sessionKeyBundleIndex, String memberClub,
                                                        String memberNo) {
    MemberDeleteAccountFragment fragment = new MemberDeleteAccountFragment();
    Bundle args = new Bundle();
    args.putInt("sessionKeyBundleIndex", _sessionKeyBundleIndex);
    args.putString("memberClub", memberClub);
    args.putString("memberNo", memberNo);
    fragment.setArguments(args);
    // Also written to the static field, so deleteAccount later uses this index even though it is
    // stored in the arguments as well.
    sessionKeyBundleIndex = _sessionKeyBundleIndex;
    return fragment;
  }

  private void deleteAccount() {
    // The loading screen is removed in both callbacks below.
    UILoadingScreen.showLoadingScreen(getFragment(), true);
    UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance()
        .getSessionKeyBundleByIndex(sessionKeyBundleIndex);

    UserRequestDeleteMobileAppAccount request = new UserRequestDeleteMobileAppAccount();
    request.memberClub = bundle.memberClub;
    request.memberNo = bundle.memberNo;
    request.sessionKey = bundle.sessionKey;
    // Sends the reason text itself, not its position in the list.
    request.remarks = deleteAccountReasons[selectedReasonIndex];

    new UserAPI(getContext()).getAPIService().deleteMobileAppAccount(request).enqueue(new Callback<BaseResponse<String>>() {
      @Override
      public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
        UILoadingScreen.killLoadingScreen(getFragment());

        // A non-2xx reply, or a body reporting failure, stops here with no message, and the member
        // stays signed in on this screen.
        if (!response.isSuccessful()) return;
        if (!response.body().isSuccess()) return;

        signOut();
      }

      @Override
      public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        UILoadingScreen.killLoadingScreen(getFragment());
        // A transport failure leaves the member signed in on this screen and shows the error.
        if (getContext() != null) {
          Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void signOut() {
    // Takes the session from the list stored in preferences, at
    // MemberMyAccountFragment.currentSelectedCardIndex. This index is separate from the
    // sessionKeyBundleIndex used for the deletion request.
    UserResponseLoginByMall.SessionKeyBundle bundle = PreferenceUtil.getMemberSessionKeyList(getContext())
        .get(MemberMyAccountFragment.currentSelectedCardIndex);

    UserRequestLogout request = new UserRequestLogout();
    request.memberNo = bundle.memberNo;
    request.sessionKey = bundle.sessionKey;

    UserAPIService service = new UserAPI(getContext()).getAPIService();
    // Both outcomes of logout run the same local cleanup. The device therefore ends signed out
    // even when the server call fails.
    service.logout(request).enqueue(new Callback<BaseResponse<BaseData>>() {
      @Override
      public void onResponse(Call<BaseResponse<BaseData>> call, Response<BaseResponse<BaseData>> response) {
        CacheHelper.clearAllCaches();
        MemberManager.getInstance().signOut(getContext());

        // Only the tag and mallId of this request object are passed to unRegistersPushTag.
        UserRequestRegisterPushTag deregisterPushTag = new UserRequestRegisterPushTag(getBaseActivity().getApplicationContext(), true);

        service.unRegistersPushTag(deregisterPushTag.tag, deregisterPushTag.mallId)
            .enqueue(new Callback<BaseResponse<String>>() {
              @Override
              public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                // Navigation happens whether deregistration succeeds or fails.
                actionAfterLogout();
              }

              @Override
              public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                actionAfterLogout();
              }
            });
      }

      @Override
      public void onFailure(Call<BaseResponse<BaseData>> call, Throwable t) {
        CacheHelper.clearAllCaches();
        MemberManager.getInstance().signOut(getBaseActivity().getApplicationContext());

        UserRequestRegisterPushTag deregisterPushTag = new UserRequestRegisterPushTag(getBaseActivity().getApplicationContext(), true);

        service.unRegistersPushTag(deregisterPushTag.tag, deregisterPushTag.mallId)
            .enqueue(new Callback<BaseResponse<String>>() {
              @Override
              public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                actionAfterLogout();
              }

              @Override
              public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                actionAfterLogout();
              }
            });
      }
    });
  }

  private void actionAfterLogout() {
    Intent intent = new Intent(getBaseActivity().getApplicationContext(), SplashActivity.class);
    // NEW_TASK combined with CLEAR_TASK starts SplashActivity in a fresh task and drops every
    // activity in the current one. Back therefore cannot return to the member screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("isOpenApp", false);
    startActivity(intent);

    // Also finishes the hosting activity directly after starting the splash screen.
    getActivity().finish();
  }

  private LinearLayout createCheckboxView(String reason, int index) {
    LinearLayout linearLayout = new LinearLayout(getContext());
    // The row height is 16 * 6 = 96 raw pixels, because these layout params take pixels, not dp.
    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        16 * 6);
    linearLayout.setGravity(Gravity.LEFT);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    // This call replaces the LEFT gravity set two lines above, so the checkbox and text sit
    // centred vertically.
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    linearLayout.setLayoutParams(params);
    linearLayout.setPaddingRelative(0, 0, 0, 16);
    // Tapping anywhere on the row stores its index and redraws every row. The checkbox button
    // below does the same in its own listener.
    linearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedReasonIndex = index;
        setDeleteAccountReasonView();
      }
    });

    UIButton button = new UIButton(getContext());
    // The checkbox view is fixed at 60 by 60 pixels.
    button.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
    // The drawable is chosen by comparing this row's index with the stored selection.
    if (index == selectedReasonIndex) {
      button.setBackground(getResources().getDrawable(R.drawable.checkbox_on));
    } else {
      button.setBackground(getResources().getDrawable(R.drawable.checkbox_off));
    }
    button.setHeight(16);
    button.setWidth(16);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedReasonIndex = index;
        setDeleteAccountReasonView();
      }
    });
    linearLayout.addView(button);

    TextView textView = new TextView(getContext());
    textView.setText(reason);
    // The size is in scaled pixels, TextView's default unit.
    textView.setTextSize(16);
    linearLayout.addView(textView);
    return linearLayout;
  }

  @Override
  protected String tag() {
    return "DeleteAccount";
  }

  @Override
  public int getLayoutID() {
    return R.layout.fragment_delete_account;
  }


}
