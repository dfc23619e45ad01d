/*
 * Shows a receipt-upload reminder screen for one member session. The title and subtitle come from
 * cached system parameters, and the body is HTML fetched from the mall's master data. The session
 * is picked by an index into MemberManager's session-key bundles. That index is passed in the
 * arguments and used both for the master-data request's member club and for the receipt-upload
 * screen that the Next button opens. onCreateView binds the views, fills the static text, wires
 * the button and then starts the fetch, so the fetch callback may arrive after the views are gone.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembershipRewardReminderFragment extends BaseFragment {

    @BindView(R.id.btnNext) UIButton btnNext;
    @BindView(R.id.reminder_title) UITextView reminder_title;
    @BindView(R.id.reminder_subtitle) UITextView reminder_subtitle;
    @BindView(R.id.reminder_content) UITextView reminder_content;

    Unbinder unbinder;
    /**
     * Copied from the arguments in onCreateView so the click listener can pass it on; it defaults
     * to 0 when the argument is absent.
     */
    private int sessionKeyBundleIndex;

    public MembershipRewardReminderFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments Bundle rather than constructor parameters because the system
     * recreates fragments through the empty constructor, after which only the Bundle remains.
     */
    public static MembershipRewardReminderFragment newInstance(int sessionKeyBundleIndex, String title) {
        MembershipRewardReminderFragment fragment = new MembershipRewardReminderFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so onCreateView runs again on the
        // same object and calls fetchAPI once per new view.
        setRetainInstance(true);
    }

    @Override
    protected String tag() {
        return "reward_reminder";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_reward_reminder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before any bound field below is touched; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.REMINDER));

        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        // Title and subtitle come from locally cached parameters, so they appear at once while the
        // body text still waits for the network.
        reminder_title.setText(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_receiptUploadNoticeTitle));
        reminder_subtitle.setText(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_receiptUploadNoticeSubtitle));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(DetailsActivity.newMembershipRewardReceiptUpload(getActivity(), sessionKeyBundleIndex));

            }
        });

        // Started last, after the views are bound, because the callback writes into
        // reminder_content.
        fetchAPI();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every bound field, which the null check in the fetch callback relies on.
        unbinder.unbind();
    }

    void fetchAPI() {

        UILoadingScreen.showLoadingScreen(getFragment(), true);

        MallAPI service = new MallAPI(getContext());
        Call<BaseResponse<MallResponseMasterData>> call;

        // The mall id comes from preferences, and the member club comes from the session bundle at
        // the argument index, the same index onCreateView stored in the field just before this
        // call.
        call = service.getAPIService().getMasterDataWithMemberInfo(PreferenceUtil.getMallId(getContext()),
                MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub,
                "7");

        call.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());

                if (response.isSuccessful()) {
                    // After onDestroyView the views are unbound; the next view fetches again.
                    if (reminder_content == null) {
                        return;
                    }

                    if (response.body().data != null && response.body().data.memberClubInfo != null) {
                        Map<?, ?> memberClubInfoMap = response.body().data.memberClubInfo;
                        // Only the receiptUploadIN entry is shown; if the key is missing, the
                        // content view keeps whatever the layout gave it.
                        if (memberClubInfoMap != null && memberClubInfoMap.containsKey("receiptUploadIN")) {
                            // API 24 and later use the flags overload, which is compact mode with
                            // line breaks around headings, lists and list items; older releases
                            // only offer the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                reminder_content.setText(Html.fromHtml(memberClubInfoMap.get("receiptUploadIN").toString(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));
                            } else {
                                reminder_content.setText(Html.fromHtml(memberClubInfoMap.get("receiptUploadIN").toString()));
                            }
                        }
                    }

                } else {
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                // Network errors only clear the overlay; the body stays empty and nothing is
                // retried.
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

}
