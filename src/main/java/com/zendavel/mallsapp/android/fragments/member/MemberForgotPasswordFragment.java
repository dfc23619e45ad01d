/*
 * Lets a member request a password reset with either an email address or a mobile number, then
 * opens a code-entry screen for whichever one was sent. onCreateView binds the views and runs
 * InitUI, which links the two fields and hides the email or phone section when a Constants flag
 * disallows it. The reset button calls resetPwd, which validates the input, builds a
 * UserRequestResetPassword with the stored member club and sends it asynchronously. On success it
 * starts the code screen with request code 10021, and onActivityResult closes the host activity
 * when that screen returns 10051.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserRequestResetPassword;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberForgotPasswordFragment extends BaseFragment {

    @BindView(R.id.txtEmail)
    UIEditText txtEmail;
    @BindView(R.id.txtPhone)
    UIEditText txtPhone;
    @BindView(R.id.btnResetPwd)
    UIButton btnResetPwd;
    @BindView(R.id.guideline18)
    Guideline guideline18;
    @BindView(R.id.guideline19)
    Guideline guideline19;
    @BindView(R.id.textView18)
    UITextViewLight textView18;
    @BindView(R.id.guideline20)
    Guideline guideline20;
    @BindView(R.id.guideline21)
    Guideline guideline21;
    @BindView(R.id.textView19)
    UITextViewLight textView19;
    @BindView(R.id.textView20)
    UITextViewLight textView20;
    @BindView(R.id.textView21)
    UITextViewLight textView21;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.group)
    Group group;

    /**
     * Returns the localized forgot-password string, the same text that onCreateView uses as the
     * screen title.
     */
    @Override
    protected String tag() {
        return getString(R.string.forgot_password);
    }

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_forgotpassword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before InitUI, because InitUI uses the view fields and they stay
        // null until bind fills them.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.forgot_password));

        InitUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every view field and removes the button listener, so no view may be
        // touched after this; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    private void InitUI() {
        // Only one of email or phone may be filled in; typing in one disables the other
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Together the two branches cover every length: zero turns the phone field back on
                // with a white background, and anything longer turns it off and greys it out.
                if (editable.length() == 0) {
                    txtPhone.setEnabled(true);
                    txtPhone.setBackgroundColor(Color.WHITE);
                } else if (editable.length() > 0) {
                    txtPhone.setEnabled(false);
                    txtPhone.setBackgroundColor(Color.LTGRAY);
                }
            }
        });

        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    txtEmail.setEnabled(true);
                    txtEmail.setBackgroundColor(Color.WHITE);
                } else if (editable.length() > 0) {
                    txtEmail.setEnabled(false);
                    txtEmail.setBackgroundColor(Color.LTGRAY);
                }
            }
        });

        // Each flag hides its own label and field, while view2, view3 and textView21 are hidden by
        // either flag, so setting both flags hides both inputs.
        if (Constants.DISALLOW_FORGOTPASSWORD_RESET_BY_EMAIL()) {
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            textView21.setVisibility(View.GONE);
            textView19.setVisibility(View.GONE);
            txtEmail.setVisibility(View.GONE);
        }
        if (Constants.DISALLOW_FORGOTPASSWORD_RESET_BY_PASSWORD()) {
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            textView21.setVisibility(View.GONE);
            textView20.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnResetPwd)
    public void resetPwd() {

        // The sum is zero only when both fields are empty. For example, 0 + 0 shows the alert and
        // stops, while 0 + 8 goes on to build the request.
        if (txtEmail.getText().length() + txtPhone.getText().length() == 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.forgot_password))
                    .setMessage(getString(R.string.forgotpwd_missemailOrphone))
                    .show();
            return;
        }

        final UserRequestResetPassword data = new UserRequestResetPassword();

        // Email is used whenever it is not blank, and only it is checked against
        // Patterns.EMAIL_ADDRESS; otherwise the phone text is sent as typed.
        if (!StringUtil.isBlank(txtEmail.getText().toString())) {
            data.emailAddress = txtEmail.getText().toString();

            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(data.emailAddress).matches()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.forgot_password))
                        .setMessage(getString(R.string.forgotpwd_invalid_email_addr))
                        .show();
                return;
            }
        } else {
            data.mobileNo = txtPhone.getText().toString();
        }
        data.memberClub = PreferenceUtil.getMemberClub(getActivity(), true);
        // Shown before the request and removed in both onResponse and onFailure, so every outcome
        // clears it.
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        new UserAPI(getContext()).getAPIService().resetPassword(data).enqueue(new Callback<BaseResponse<BaseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseData>> call, Response<BaseResponse<BaseData>> response) {
                UILoadingScreen.killLoadingScreen(MemberForgotPasswordFragment.this.getFragment());
                // Checked after the loading screen is removed, so it is dismissed even if the user
                // has left; getString, getContext and startActivityForResult below need an
                // attached fragment.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // emailAddress stays null unless the email branch ran, which picks the email
                    // or SMS code screen; request code 10021 is the one onActivityResult matches.
                    startActivityForResult(data.emailAddress != null ? DetailsActivity.newOTPEmail(getActivity(), data.emailAddress)
                            : DetailsActivity.newOTPSMS(getActivity(), data.mobileNo), 10021);
                } else {
                    // For a successful HTTP response whose body reports failure, the server's own
                    // message is shown; for a non-2xx response, the generic api_error_message.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.forgot_password))
                            .setMessage(response.isSuccessful() ? response.body().getMessage(getContext()) : getString(R.string.api_error_message))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseData>> call, Throwable t) {
                // A network or conversion failure only removes the loading screen; no dialog is
                // shown.
                UILoadingScreen.killLoadingScreen(MemberForgotPasswordFragment.this.getFragment());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code screen started in resetPwd is handled here; result 10051 finishes the host
        // activity, and any other result leaves this screen open for another try.
        if (requestCode == 10021) {
            if (resultCode == 10051) {
                getActivity().finish();
            }

        }
    }
}
