/*
 * Runs the settings screen. It fills the language, selected mall and shopping preference labels
 * from local preferences and from the user API, and it shows the location and push switches only
 * for a logged-in member. onCreate builds the API service before onCreateView binds the views and
 * runs the loaders. onResume reloads the labels, so changes made on the language, mall or
 * preference screens appear on return. Toggling a switch sends a profile update. A push change
 * then registers the push tag once per stored session key, one call after another, and the profile
 * is reloaded at the end to resync both switches.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.AppPreference;
import com.zendavel.mallsapp.android.api.models.user.UserRequestProfileUpdate;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UISwitch;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replies to network calls can arrive after the view is destroyed and its bound fields are
 * cleared. For that reason every callback that touches a view first checks isAdded or getView.
 */
public class SettingsFragment extends BaseFragment {
    @BindView(R.id.lbl_language)
    UITextView lblLanguage;
    @BindView(R.id.btn_languages)
    RelativeLayout btnLanguages;
    @BindView(R.id.btn_location_services)
    RelativeLayout btnLocationServices;
    @BindView(R.id.btn_push_notification)
    RelativeLayout btnPushNotification;
    @BindView(R.id.lbl_my_preferences)
    UITextView lblMyPreferences;
    @BindView(R.id.btn_my_preferences)
    RelativeLayout btnMyPreferences;
    @BindView(R.id.lbl_selecting_mall)
    UITextView lblSelectingMall;
    @BindView(R.id.btn_seleceting_mall)
    RelativeLayout btnSelectingMall;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.switch_location_services)
    UISwitch switchLocationServices;
    @BindView(R.id.switch_push_notification)
    UISwitch switchPushNotification;

    /**
     * Returned by bind in onCreateView and released in onDestroyView. Releasing it nulls the bound
     * view fields and detaches the row click listeners.
     */
    Unbinder unbinder;
    /**
     * Created in onCreate so it exists before onCreateView starts any request. It is shared by
     * every loader, both switch handlers and the push tag chain.
     */
    UserAPIService userAPIService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userAPIService = new UserAPI(getActivity()).getAPIService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the loaders below, because each of them writes to bound views
        // straight away.
        unbinder = ButterKnife.bind(this, rootView);

        setTitle(getString(R.string.settings));

        // Sets the visibility of the switch rows from login state and, for a member, starts the
        // profile request that sets both switches.
        loadProfile();
        loadLanguage();
        loadMallId();
        loadAppPreferences();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the static flag on SettingsLanguagesFragment is true, MainActivity is restarted in
        // a fresh task with an extra asking it to open on settings. The flag is reset first so
        // that the restart happens once rather than on every later resume.
        if(SettingsLanguagesFragment.isUpdated){
            SettingsLanguagesFragment.isUpdated=false;
            Intent mStartActivity = new Intent(getBaseActivity(), MainActivity.class);

            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mStartActivity.putExtra("FIRST_FRAGMENT", "SETTINGS");

            // The current activity finishes before the new one starts, and CLEAR_TASK removes
            // whatever else remains in the old task.
            getBaseActivity().finish();
            getBaseActivity().startActivity(mStartActivity);



        }
        // Runs on each resume, so the labels pick up values changed on other screens. On first
        // display these loaders run twice, because onCreateView called them too.
        loadLanguage();
        loadMallId();

        loadAppPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.btn_languages)
    public void onBtnLanguagesClicked() {
        Intent intent = DetailsActivity.newSettingsLanguages(getBaseActivity());
        startActivity(intent);
    }

    /**
     * The row itself has no action. Changes go through the switch listener that loadProfile
     * installs.
     */
    @OnClick(R.id.btn_location_services)
    public void onBtnLocationServicesClicked() {
    }

    @OnClick(R.id.btn_push_notification)
    public void onBtnPushNotificationClicked() {
    }

    @OnClick(R.id.btn_seleceting_mall)
    public void onBtnSelectingMallClicked() {
        Intent intent = OverlayActivity.newOverlayIntentSelectMalls(getBaseActivity());
        startActivity(intent);
        // Swaps the default activity transition for a fade when the mall picker overlay opens.
        getBaseActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @OnClick(R.id.btn_my_preferences)
    public void onBtnMyPreferencesClicked() {
        Intent intent = DetailsActivity.newSettingsAppPreferences(getBaseActivity());
        startActivity(intent);
    }

    @OnClick(R.id.btn_feedback)
    public void onBtnFeedbackClicked() {
        startActivity(DetailsActivity.newSettingsFeedback(getBaseActivity()));
    }

    /**
     * Fetches the saved shopping categories for the current mall, the device and the mapped member
     * club. The enabled categories are shown comma-separated in lblMyPreferences. An unsuccessful
     * reply, a detached fragment, null data or a failed call leaves the label as it was.
     */
    private void loadAppPreferences() {
        userAPIService.getAppPreference(PreferenceUtil.getMallId(getActivity()),PreferenceUtil.getDeviceId(getActivity()), PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(getActivity()))).enqueue(new Callback<BaseResponse<AppPreference>>() {
            @Override
            public void onResponse(Call<BaseResponse<AppPreference>> call, Response<BaseResponse<AppPreference>> response) {
                if(!response.isSuccessful()) return;
                if(!isAdded()) return;

                AppPreference data = response.body().data;
                if(data == null) return;
                // Categories are added in a fixed order. For example, if only fashion and travel
                // are true, the label shows those two strings joined by a comma and a space. If
                // none is true, the label is set to empty text.
                List<String> s = new ArrayList<>();
                AppPreference.Preferences pref = data.preferences;
                if(pref.beautyProducts) {
                    s.add(getString(R.string.beautyProducts));
                }
                if(pref.fashion) {
                    s.add(getString(R.string.fashion));
                }
                if(pref.leatherGoodsShoesBags) {
                    s.add(getString(R.string.leatherGoodsShoesBags));
                }
                if(pref.sportsWearEquipment) {
                    s.add(getString(R.string.sportsWearEquipment));
                }
                if(pref.audioVisualComputersElectronicsHomeAppliance) {
                    s.add(getString(R.string.audioVisualComputersElectronicsHomeAppliance));
                }
                if(pref.watchesJewelleryAccessories) {
                    s.add(getString(R.string.watchesJewelleryAccessories));
                }
                if(pref.giftsBooksStationery) {
                    s.add(getString(R.string.giftsBooksStationery));
                }
                if(pref.homeFurnishingsLifestyle) {
                    s.add(getString(R.string.homeFurnishingsLifestyle));
                }
                if(pref.childrensProducts) {
                    s.add(getString(R.string.childrensProducts));
                }
                if(pref.supermarket) {
                    s.add(getString(R.string.supermarket));
                }
                if(pref.travel) {
                    s.add(getString(R.string.travel));
                }
                if(pref.telecommunication) {
                    s.add(getString(R.string.telecommunication));
                }
                if(pref.dining) {
                    s.add(getString(R.string.ddining));
                }
                if(pref.entertainmentHobby) {
                    s.add(getString(R.string.entertainmentHobby));
                }
                lblMyPreferences.setText(TextUtils.join(", ", s));
            }

            @Override
            public void onFailure(Call<BaseResponse<AppPreference>> call, Throwable t) {

            }
        });

    }

    /**
     * Reads the code saved under "Language" in the private "LanguagePrefs" file and falls back to
     * "en" when nothing is stored. Only the three listed codes set the label; any other code
     * leaves it unchanged.
     */
    private void loadLanguage(){
        String lang = getActivity().getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE).getString("Language", "en");
        switch (lang) {
            case "en":
                lblLanguage.setText(getBaseActivity().getString(R.string.lbl_settings_language_en));

                break;
            case "zh_rCN":
                lblLanguage.setText(getBaseActivity().getString(R.string.lbl_settings_language_zh_rCN));

                break;
            case "zh_rHK":
                lblLanguage.setText(getBaseActivity().getString(R.string.lbl_settings_language_zh_rHK));

                break;
            default:
        }
    }
    /**
     * Maps the stored mall id to its mall name resource, and ids other than the three listed leave
     * the label unchanged. Switching on a String requires getMallId to return non-null.
     */
    private void loadMallId(){
        String mallId = PreferenceUtil.getMallId(getActivity());
        switch (mallId) {
            case "1":
                lblSelectingMall.setText(getBaseActivity().getString(R.string.harbour_city));
                break;
            case "2":
                lblSelectingMall.setText(getBaseActivity().getString(R.string.times_square));
                break;
            case "3":
                lblSelectingMall.setText(getBaseActivity().getString(R.string.plaza_hollywood));

                break;
            default:
        }
    }

    /**
     * Shows or hides the location and push rows, with their dividers, based on login state. For a
     * member it then fetches the profile and sets both switches from it. Each successful load
     * installs new click listeners that capture the profile just fetched, so the next toggle
     * starts from that server state. Every completed update ends by calling this method again to
     * resync.
     */
    private void loadProfile() {
        MemberManager memberManager = MemberManager.getInstance();
        if(!memberManager.isMemberLoggedIn()) {
            divider2.setVisibility(View.GONE);
            btnLocationServices.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            btnPushNotification.setVisibility(View.GONE);
        } else {
            divider2.setVisibility(View.VISIBLE);
            btnLocationServices.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            btnPushNotification.setVisibility(View.VISIBLE);

            int memberClub = 1;
            userAPIService.vicGetProfile(memberClub).enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {
                @Override
                public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call, Response<BaseResponse<UserResponseProfileBundle>> response) {

                    if(!response.isSuccessful()) return;
                    if(!isAdded()) return;

                    // A successful reply can still lack a body or data. In that case the switches
                    // keep their current state and their listeners are not replaced.
                    if(response.body() != null && response.body().data != null) {
                        ProfileDetails u = response.body().data.profileDetails;

                        switchLocationServices.setChecked(u.locationOnOff);
                        switchPushNotification.setChecked(u.pushNotiOnOff);

                        // Location Services Switch onClick
                        switchLocationServices.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The new value inverts the last fetched location flag, not the
                                // switch's current checked state. The push flag is resent
                                // unchanged because the update body always carries both flags.
                                final boolean l = !u.locationOnOff;
                                final boolean p = u.pushNotiOnOff;

                                UserRequestProfileUpdate body = new UserRequestProfileUpdate();
                                body.locationOnOff = l;
                                body.pushNotiOnOff = p;
                                MemberManager memberManager = MemberManager.getInstance();
                                body.memberNo = memberManager.getMemberID(getActivity());
                                body.sessionKey = memberManager.getSessionKey(getActivity());
                                body.memberClub = PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(getActivity()));
                                // The loading screen stays up until one of the callbacks below
                                // removes it.
                                UILoadingScreen.showLoadingScreen(getFragment(), true);
                                userAPIService.vicUpdateProfile(body).enqueue(new Callback<BaseResponse<String>>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                        // Any reply, even an unsuccessful one, triggers a profile
                                        // reload, and that reload sets the switch back to the
                                        // server value.
                                        UILoadingScreen.killLoadingScreen(getFragment());
                                        if (getView() == null) return;
                                        loadProfile();
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                        UILoadingScreen.killLoadingScreen(getFragment());
                                        // On a network failure the switch is set back to the last
                                        // fetched value, because the click may already have
                                        // flipped it on screen.
                                        if (getView() != null) switchLocationServices.setChecked(u.locationOnOff);
                                    }
                                });
                            }
                        });

                        // Push Notifications Switch onClick
                        switchPushNotification.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final boolean l = u.locationOnOff;
                                // Flips only the push flag and keeps the fetched location flag.
                                final boolean p = !u.pushNotiOnOff;

                                UserRequestProfileUpdate body = new UserRequestProfileUpdate();
                                body.locationOnOff = l;
                                body.pushNotiOnOff = p;
                                MemberManager memberManager = MemberManager.getInstance();
                                body.memberNo = memberManager.getMemberID(getActivity());
                                body.sessionKey = memberManager.getSessionKey(getActivity());
                                body.memberClub = PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(getActivity()));
                                UILoadingScreen.showLoadingScreen(getFragment(), true);
                                userAPIService.vicUpdateProfile(body).enqueue(new Callback<BaseResponse<String>>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                        // An unsuccessful update stops here and restores the
                                        // switch. Push tags are registered only after the server
                                        // accepts the change.
                                        if (!response.isSuccessful()) {
                                            UILoadingScreen.killLoadingScreen(getFragment());
                                            if (getView() != null) switchPushNotification.setChecked(u.pushNotiOnOff);
                                            return;
                                        }
                                        // Built once for the new push value p and reused for every
                                        // session key in the chain below.
                                        UserRequestRegisterPushTag uReq =
                                                new UserRequestRegisterPushTag(getContext(), p);

                                        List<UserResponseLoginByMall.SessionKeyBundle> sl = PreferenceUtil.getMemberSessionKeyList(getActivity());

                                        // Starts at index 0 and walks the stored session keys one
                                        // call at a time. Only the last call hides the loading
                                        // screen and reloads the profile.
                                        callRegisterPushTag(0, sl, uReq);

                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                        UILoadingScreen.killLoadingScreen(getFragment());
                                        if (getView() != null) switchPushNotification.setChecked(u.pushNotiOnOff);
                                    }
                                });

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Registers the push tag for the session key at index, then calls itself with index + 1 from
     * the callback, so the requests run strictly in sequence rather than in parallel. Success and
     * failure continue the same way, so one failed key does not stop the rest. Only the call for
     * index size - 1 hides the loading screen and reloads the profile. For example, with three
     * keys the calls go 0, 1, 2, and the reply to 2 ends the chain. index must lie within the
     * list, so the list needs at least one entry.
     */
    private void callRegisterPushTag(int index, List<UserResponseLoginByMall.SessionKeyBundle> sessionKeyBundleList, UserRequestRegisterPushTag uReq) {
        // A final copy, so the anonymous callback can compare it with the last index and pass
        // index + 1 on.
        final int fIndex = index;

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle =
                sessionKeyBundleList.get(fIndex);

        userAPIService.registerPushTag(uReq, uReq.tag, uReq.platformId,
                uReq.isActive, uReq.mallId, uReq.lang, sessionKeyBundle.memberNo,
                sessionKeyBundle.sessionKey, sessionKeyBundle.memberClub)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        if (fIndex == sessionKeyBundleList.size() - 1) {
                            UILoadingScreen.killLoadingScreen(getFragment());
                            // The loading screen is removed first. The profile reload is then
                            // skipped if the view has already been destroyed.
                            if (getView() == null) return;
                            loadProfile();
                        } else {
                            callRegisterPushTag(fIndex + 1, sessionKeyBundleList, uReq);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        if (fIndex == sessionKeyBundleList.size() - 1) {
                            UILoadingScreen.killLoadingScreen(getFragment());
                            if (getView() == null) return;
                            loadProfile();
                        } else {
                            callRegisterPushTag(fIndex + 1, sessionKeyBundleList, uReq);
                        }
                    }
                });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_settings;
    }

    @Override
    protected String tag() {
        return "settings";
    }

}
