/*
 * Collects a one-time password and submits it, along with the member's email or mobile number, to
 * the update-password API. onViewCreated copies the contact from the arguments, the OtpView
 * listener stores the finished code, and the confirm button builds the request from both. After a
 * successful reply a dialog is shown; dismissing it sets the activity result to 10051 and finishes
 * the activity. Failures only remove the loading screen.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserRequestUpdatePassword;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberOTPFragment extends BaseFragment {
    /**
     * Either contact may be null, and onViewCreated keeps at most one of them.
     */
    public static MemberOTPFragment newInstance(Context context, String email, String mobileNo) {
        MemberOTPFragment fragment = new MemberOTPFragment();
        Bundle arguments = new Bundle();
        arguments.putString("email", email);
        arguments.putString("mobileNo", mobileNo);
        fragment.setArguments(arguments);
        return fragment;
    }
    @BindView(R.id.brnConfirmCode)
    UIButton brnConfirmCode;

    @BindView(R.id.otp_view)
    OtpView otpView;
    /**
     * Stays empty until the OtpView reports a completed entry, so confirming before then sends an
     * empty oneTimePassword.
     */
    String code = "";
    /**
     * onViewCreated sets at most one of email and mobileNo; both stay null if neither argument was
     * given.
     */
    String email = null;
    String mobileNo = null;

    @BindView(R.id.textView15)
    TextView textView15;
    Unbinder unbinder;

    public MemberOTPFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        setTitle(getString(R.string.one_time_password));

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // Overwrites any code stored from an earlier completed entry.
                code = otp;
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These locals shadow the fields, so the assignments below go through this.
        String email = getArguments().getString("email");
        String mobileNo = getArguments().getString("mobileNo");

        // Email takes precedence: a mobile number is kept only when no email was passed.
        if (email != null) {
            this.email = email;
        } else if (mobileNo != null) {
            this.mobileNo = mobileNo;
        }
    }

    @Override
    protected String tag() {
        return getString(R.string.one_time_password);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_otp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.brnConfirmCode)
    public void confirmCode() {
        UserRequestUpdatePassword requestObj = new UserRequestUpdatePassword();
        // Given onViewCreated, at most one of these branches fires, so the request carries a
        // single contact field.
        if (email != null) {
            requestObj.emailAddress = email;
        }
        if (mobileNo != null) {
            requestObj.mobileNo = mobileNo;
        }
        requestObj.oneTimePassword = code;
        // memberClub comes from stored preferences, not from the fragment arguments.
        requestObj.memberClub = PreferenceUtil.getMemberClub(getActivity(), true);

        // Dismissed in both onResponse and onFailure, so the loading screen never outlives the
        // call.
        UILoadingScreen.showLoadingScreen(getFragment(), true);
        new UserAPI(getContext()).getAPIService().updatePassword(requestObj).enqueue(new Callback<BaseResponse<BaseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseData>> call, Response<BaseResponse<BaseData>> response) {

                UILoadingScreen.killLoadingScreen(getFragment());

                try {
                    // Success needs both an HTTP success and the body's own isSuccess(); if
                    // isSuccess() is false, nothing is shown.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.success))
                            .setMessage(getString(R.string.please_check_your_email_to_get_your_new_password))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // 10051 is passed back to the calling activity as its result
                                    // code before the activity closes.
                                    getActivity().setResult(10051);
                                    getActivity().finish();
                                }
                            })
                            .show();
                    }
                } catch (Exception ex) {
                    // Reached if reading or checking the response throws, for example when body()
                    // is null. An HTTP success alone then shows the same dialog.
                    if (response.isSuccessful()) {
                        new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.success))
                            .setMessage(getString(R.string.please_check_your_email_to_get_your_new_password))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    getActivity().setResult(10051);
                                    getActivity().finish();
                                }
                            })
                            .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseData>> call, Throwable t) {
                // No message is shown on a network failure, so the user stays on this screen and
                // can press confirm again.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });



    }


}
