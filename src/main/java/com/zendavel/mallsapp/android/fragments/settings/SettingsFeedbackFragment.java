/*
 * Runs a feedback form that collects a name, a phone entry and a comment, then submits them as a
 * case request through the event API. onCreateView binds the views with ButterKnife, caps the
 * comment length and seeds a "typed/limit" counter. onViewCreated adds watchers so that every edit
 * re-checks whether the submit button may be enabled. onSubmit combines the field text with mall
 * and member values from PreferenceUtil, shows a loading screen and enqueues the call. The
 * callback hides the loading screen, and on success it shows an overlay dialog and clears the
 * form, while onDestroyView releases the bindings.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.CaseRequestCreate;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFeedbackFragment extends BaseFragment {
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView until onDestroyView releases
     * it, and the bound view fields are only usable in that window.
     */
    Unbinder unbinder;

    @BindView(R.id.name)
    UIEditText name;
    @BindView(R.id.phone)
    UIEditText phone;
    @BindView(R.id.comment)
    UIEditText comment;
    @BindView(R.id.textcount)
    UITextView textcount;
    @BindView(R.id.btnSubmit)
    UIButton btnSubmit;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_settings_feedback;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super.onCreateView, which supplies the inflated root, and come
        // before any bound field is used below.
        unbinder = ButterKnife.bind(this, root);
        setTitle(getString(R.string.contact_us__feedback));
        // The LengthFilter rejects input past the limit, so with a limit of N typing stops at N
        // characters and the counter never reads more than N/N.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.FEEDBACK_COMMENT_COUNT())});
        comment.addTextChangedListener(mTextEditorWatcher);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
        // Seeds the counter before any typing, because the watcher only updates it on a change; an
        // empty comment shows "0/" followed by the limit.
        textcount.setText(String.valueOf(comment.length()) + "/" + Constants.FEEDBACK_COMMENT_COUNT());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Evaluates the button state once before any watcher exists, so an empty form starts with
        // submit disabled.
        onRefreshStatus();
        onRefreshStatus();
        // Each of the three fields re-runs the check after every edit, including the setText("")
        // calls after a submit, which disable the button again.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onRefreshStatus();
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onRefreshStatus();
            }
        });
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onRefreshStatus();
            }
        });
    }


    /**
     * Attached only to the comment field in onCreateView; by the time onTextChanged fires,
     * comment.length() already includes the edit.
     */
    TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textcount.setText(String.valueOf(comment.length()) + "/" + Constants.FEEDBACK_COMMENT_COUNT());
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected String tag() {
        return "settings_feedback";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field to null, so nothing may touch the views after this point.
        unbinder.unbind();
    }

    /**
     * Submit is allowed only when all three fields hold non-whitespace text; a name of "  " counts
     * as empty, and a disabled button is dimmed to 35% opacity.
     */
    void onRefreshStatus() {
        if (name.getText().toString().trim().equals("") || phone.getText().toString().trim().equals("") || comment.getText().toString().trim().equals("")) {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.35F);
        } else {
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1F);
        }
    }
    /**
     * Field text is sent untrimmed, and the member number, session key and club are read from
     * stored preferences at the moment of submitting.
     */
    void onSubmit() {
        CaseRequestCreate request = new CaseRequestCreate();
        request.caseTitle = getString(R.string.contact_us__feedback);
        request.caseType = "1";
        request.customerName = name.getText().toString();
        request.description = comment.getText().toString();
        request.mall = PreferenceUtil.getMallId(getActivity());
        request.memberNo = PreferenceUtil.getMemberID(getContext());
        request.sessionKey = PreferenceUtil.getMemberSessionKey(getContext());
        request.memberClub = PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(getContext()));
        request.origin = "4";
        request.email = phone.getText().toString();
        request.phoneNo = null;
        // Shown before the call is enqueued, and both onResponse and onFailure dismiss it, so
        // every outcome clears it.
        UILoadingScreen.showLoadingScreen(getFragment(), true);
        EventAPI api = new EventAPI(getContext());
        // Retrofit's enqueue runs the request off the main thread and delivers the callback back
        // on it, so the views can be updated directly.
        api.getAPIService().createCase(request).enqueue(new Callback<BaseResponse<BaseResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseResponse>> call, Response<BaseResponse<BaseResponse>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                // The form is gone once the user has left the screen.
                if (getView() == null) return;
                // Success needs both an HTTP 2xx status and the body's own success flag.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    getBaseActivity().startActivity(OverlayActivity.newOverlayIntentDialog(getContext(), getString(R.string.success), getString(R.string.we_will_get_back__you_shortly), 0, getString(R.string.close)));
                    // Clearing the fields fires their watchers, which reset the counter to zero
                    // and disable the submit button.
                    name.setText("");
                    comment.setText("");
                    phone.setText("");
                } else {
                    try {
                        // On an unsuccessful response, the server's message (or, for an HTTP
                        // error, the API error text) is shown in a dialog titled like the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                                .setTitle(getString(R.string.contact_us__feedback))
                                .setMessage(response.body() != null ? response.body().message : getString(R.string.api_error_message));
                        builder.show();
                    } catch (Exception e) {
                        // If building or showing the dialog throws, the same overlay and field
                        // clearing as the success path run instead.
                        getBaseActivity().startActivity(OverlayActivity.newOverlayIntentDialog(getContext(), getString(R.string.success), getString(R.string.we_will_get_back__you_shortly), 0, getString(R.string.close)));
                        name.setText("");
                        comment.setText("");
                        phone.setText("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseResponse>> call, Throwable t) {
                // On a transport failure only the loading screen is removed, and the form keeps
                // its text so the user can submit again.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }
}
