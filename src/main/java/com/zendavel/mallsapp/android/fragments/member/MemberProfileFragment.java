/*
 * Shows a signed-in mall member's profile, keeps the identity fields read-only, and lets the
 * member change their password and consent switches before sending an update. onCreateView fetches
 * the district master data first, and only when that succeeds does it fill the gender, age, month
 * and day lists and then call refreshProfile, so the district selection by index finds its list
 * already loaded. The profile callback fills the widgets, selects spinner rows, locks switches and
 * calls setupUpdateButton, which wires the update and delete buttons and the change listeners.
 * updateProfile builds a request from the current widgets and the session bundle at the stored
 * index, hashes passwords if configured, sends it, and on success clears the password fields and
 * reloads. The text lists behind the adapters, the districts map and profileLoadFailed are shared
 * between the callbacks.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.BaseMainActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.countries.Country;
import com.zendavel.mallsapp.android.api.models.masterData.districts.District;
import com.zendavel.mallsapp.android.api.models.user.UserRequestProfileUpdate;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.constants.UserAgeRange;
import com.zendavel.mallsapp.android.api.models.user.constants.UserDayOfBirth;
import com.zendavel.mallsapp.android.api.models.user.constants.UserGender;
import com.zendavel.mallsapp.android.api.models.user.constants.UserMonthOfBirth;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CryptoHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLight;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uicomponents.UISwitch;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every server call here uses the session bundle that MemberManager holds at the argument index
 * sessionKeyBundleIndex, which defaults to 0 when the argument is missing.
 */
public class MemberProfileFragment extends BaseFragment {

    @BindView(R.id.UITextView)
    UITextView UITextView;
    @BindView(R.id.txtAddress)
    UIEditTextLight txtAddress;
    @BindView(R.id.txtFirstName)
    UIEditTextLight txtFirstName;
    @BindView(R.id.txtFirstNameChinese)
    UIEditTextLight txtFirstNameChinese;
    @BindView(R.id.txtLastNameChinese)
    UIEditTextLight txtLastNameChinese;
    @BindView(R.id.txtBirthday)
    UIEditTextLight txtBirthday;
    @BindView(R.id.txtGender)
    UIEditTextLight txtGender;
    @BindView(R.id.txtMobile)
    UIEditTextLight txtMobile;
    @BindView(R.id.txtLastName)
    UIEditTextLight txtLastName;
    @BindView(R.id.fPasswordOld)
    UIEditTextLight fPasswordOld;
    @BindView(R.id.fPasswordNew)
    UIEditTextLight fPasswordNew;
    @BindView(R.id.fPasswordRetype)
    UIEditTextLight fPasswordRetype;
    @BindView(R.id.optOptout)
    UISwitch optOptout;
    @BindView(R.id.btnUpdate)
    UIButton btnUpdate;
    @BindView(R.id.btnDeleteAccount)
    UIButton btnDeleteAccount;
    @BindView(R.id.ddlDay)
    UISpinner ddlDay;
    @BindView(R.id.ddlMonth)
    UISpinner ddlMonth;
    @BindView(R.id.ddlGender)
    UISpinner ddlGender;
    @BindView(R.id.ddlDistrict)
    UISpinner ddlDistrict;
    @BindView(R.id.btn_tc_label_switch)
    UISwitch btnTcLabelSwitch;
    @BindView(R.id.btn_tc_label)
    TextView btnTcLabel;
    @BindView(R.id.btn_pp_label)
    TextView btnPpLabel;
    @BindView(R.id.btn_pp_label_switch)
    UISwitch btnPpLabelSwitch;
    @BindView(R.id.btn_direct_marketing_label)
    TextView btnDirectMarketingLabel;
    @BindView(R.id.btn_direct_marketing_label_switch)
    UISwitch btnDirectMarketingLabelSwitch;
    @BindView(R.id.member_profile_scrollview)
    ScrollView memberProfileScrollview;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.textView12)
    TextView textView12;


    /**
     * Replaced in onCreateView by UserGender.getList(getContext()); a gender code from the server
     * minus one is used both as an index into this list and as a spinner position.
     */
    List<UserGender> gendersList = new ArrayList<>();

    /**
     * Created in onCreate around genderText, so fetchGenders refills that same list in place
     * instead of assigning a new one.
     */
    ArrayAdapter<String> GenderAdapter;
    /**
     * fetchDayOfBirth reads the first 28 to 31 entries by index, so this list needs at least 31
     * entries; updateProfile maps a day spinner position back to an entry's value.
     */
    List<UserDayOfBirth> dayofBirthList = UserDayOfBirth.getList();
    /**
     * Reassigned in onCreateView; a month number from the server, such as "3", is read at index 2
     * for its display name and selected at spinner position 2.
     */
    List<UserMonthOfBirth> monthfBirthList = new ArrayList<>();
    ArrayAdapter<String> dayofBirthAdapter;
    ArrayAdapter<String> monthofBirthAdapter;
    /**
     * fetchAgeGroups copies the names from this list into ageGroupText.
     */
    List<UserAgeRange> ageRanges = UserAgeRange.getList();
    ArrayAdapter<String> ageGroupsAdapter;
    ArrayAdapter<String> districtAdapter;
    /**
     * These text lists are the backing data of the adapters built in onCreate; the fetch methods
     * clear them and add to them in place and then notify, so the spinners see the new rows
     * without new adapters.
     */
    List<String> genderText = new ArrayList<>();
    List<String> dayofBirthText = new ArrayList<>();
    List<String> monthofBirthText = new ArrayList<>();
    List<String> ageGroupText = new ArrayList<>();
    List<String> districtsText = new ArrayList<>();
    /**
     * Keyed by localized district name, in insertion order, so the i-th value lines up with
     * position i in districtsText and in the district spinner; if two districts share a name, the
     * later one replaces the earlier but keeps the earlier one's slot.
     */
    Map<String, District> districts = new LinkedHashMap<>();
    Unbinder unbinder;
    /**
     * Set from each successful profile response; profileDetails below decides which optional
     * fields updateProfile sends.
     */
    UserResponseProfileBundle userResponseProfileBundle;
    ProfileDetails profileDetails;
    /**
     * Set to true when filling the UI from a profile throws, and back to false at the start of
     * each fill; while it is true, updateProfile returns without sending anything.
     */
    boolean profileLoadFailed;

    public MemberProfileFragment() {
    }

    /**
     * Packs the arguments the fragment reads later: the session bundle index for every request, a
     * title used with a string-resource fallback, and memberClub and memberNo, which are only
     * passed on to the delete-account screen.
     */
    public static MemberProfileFragment newInstance(Context context,
                                                    int sessionKeyBundleIndex,
                                                    String title,
                                                    String memberClub,
                                                    String memberNo) {
        MemberProfileFragment fragment = new MemberProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putString("title", title);
        bundle.putString("memberClub", memberClub);
        bundle.putString("memberNo", memberNo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The adapters are built before the view exists and wrap the empty text lists; the
        // spinners get them later, in the fetch methods, once the lists are filled.
        super.onCreate(savedState);
        //region [For Spinners]
        GenderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_member_profile, genderText);
        ageGroupsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_member_profile, ageGroupText);
        districtAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_member_profile, districtsText);
        dayofBirthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_member_profile, dayofBirthText);
        monthofBirthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_member_profile, monthofBirthText);
        //endregion
    }

    @Override
    protected String tag() {
        return getString(R.string.member_profile);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_profile_v2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before any bound view is touched below; the Unbinder is released in
        // onDestroyView, and the callbacks check that the view still exists before they touch
        // widgets.
        unbinder = ButterKnife.bind(this, view);
        setTitle(getArguments().getString("title", getString(R.string.profile)));
        //region [Spinners]
        monthfBirthList = UserMonthOfBirth.getList(getContext());
        gendersList = UserGender.getList(getContext());
        // Nothing after districts runs until the district request succeeds with countries present;
        // if that request fails or has no data, the callback is not run, so the profile is not
        // requested and setupUpdateButton is never called.
        fetchDistrict(new MyCallback() {
            @Override
            public void next() {
                fetchGenders();
                fetchAgeGroups();
                fetchMonthOfBirth();
                // Starts with month 1, which gives 31 days, until the profile's month is known.
                fetchDayOfBirth(1);
                // Called last so the gender, month and day spinners already have adapters when
                // refreshProfile selects rows by index.
                refreshProfile();
            }
        });
        //endregion
        ///region Terms & Condition
        String tcLabelText = getContext().getString(R.string.accept_terms_and_condition)
                .replaceFirst(getContext().getString(R.string.accept_terms_and_condition_highlight),
                        "<font color=\"#007bff\">" + getContext().getString(R.string.accept_terms_and_condition_highlight) +"</font>" );
        // replaceFirst treats the highlight string as a regular expression and wraps its first
        // match in a blue font tag, and Html.fromHtml renders that as colored text inside the
        // label.
        btnTcLabel.setText(Html.fromHtml(tcLabelText));
        btnTcLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoadingScreen.showLoadingScreen(MemberProfileFragment.this.getFragment(), true);
                // Asks for the mall's master data with member info, passing the mall id from
                // preferences, the session bundle's member club and the fixed code "7".
                Call<BaseResponse<MallResponseMasterData>> request = new MallAPI(getContext()).getAPIService().getMasterDataWithMemberInfo(PreferenceUtil.getMallId(getContext()),
                        MemberManager.getInstance().getSessionKeyBundleByIndex(
                                getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub,
                        "7");
                request.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                        // The loading screen is dismissed on every response before any check, so
                        // each early return leaves the screen usable.
                        UILoadingScreen.killLoadingScreen(getFragment());
                        if (!response.isSuccessful()) {
                            UILoadingScreen.killLoadingScreen(getFragment());
                            return;
                        }



                        // A missing data object or missing memberClubInfo map ends here without
                        // opening anything.
                        if (response.body().data == null || response.body().data.memberClubInfo == null) return;
                        Map memberClubInfo = response.body().data.memberClubInfo;
                        if (memberClubInfo != null && memberClubInfo.containsKey("tac")) {
                            // The "tac" value is turned into a string with toString and opened in
                            // a web details screen.
                            startActivity(DetailsActivity.newWeb(getActivity(), null, null, memberClubInfo.get("tac").toString()));
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
            }
        });
        ///endregion
        ///region Privacy
        String ppLabelText = getContext().getString(R.string.accept_privacy_statement)
                .replaceFirst(getContext().getString(R.string.accept_privacy_statement_highlight),
                        "<font color=\"#007bff\">"+getContext().getString(R.string.accept_privacy_statement_highlight)+"</font>" );
        // Built the same way as the terms label, with the privacy statement string and its own
        // highlight.
        btnPpLabel.setText(Html.fromHtml(ppLabelText));
        btnPpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoadingScreen.showLoadingScreen(MemberProfileFragment.this.getFragment(), true);
                // Same master data request as the terms label; only the key read from
                // memberClubInfo differs.
                Call<BaseResponse<MallResponseMasterData>> request = new MallAPI(getContext()).getAPIService().getMasterDataWithMemberInfo(PreferenceUtil.getMallId(getContext()),
                        MemberManager.getInstance().getSessionKeyBundleByIndex(
                                getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub,
                        "7");
                request.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                        if (!response.isSuccessful()) {
                            UILoadingScreen.killLoadingScreen(getFragment());
                            return;
                        }



                        if (response.body().data == null || response.body().data.memberClubInfo == null) return;
                        Map memberClubInfo = response.body().data.memberClubInfo;
                        if (memberClubInfo != null && memberClubInfo.containsKey("privacyPolicy")) {
                            // Opens the "privacyPolicy" value from memberClubInfo in a web details
                            // screen.
                            startActivity(DetailsActivity.newWeb(getActivity(), null, null, memberClubInfo.get("privacyPolicy").toString()));
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
            }
        });
        ///endregion
        btnDirectMarketingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only the three password fields start editable; the name, mobile, address and dropdown
        // widgets are locked, and day and month stay hidden until a profile shows values for them.
        fPasswordOld.setEnabled(true);
        fPasswordNew.setEnabled(true);
        fPasswordRetype.setEnabled(true);
        txtFirstName.setEnabled(false);
        txtLastName.setEnabled(false);
        txtFirstNameChinese.setEnabled(false);
        txtLastNameChinese.setEnabled(false);
        txtMobile.setEnabled(false);
        txtAddress.setEnabled(false);
        ddlGender.setEnabled(false);
        ddlDay.setVisibility(View.INVISIBLE);
        ddlDay.setEnabled(false);
        ddlMonth.setVisibility(View.INVISIBLE);
        ddlMonth.setEnabled(false);
        ddlDistrict.setEnabled(false);
        // The wrapper widget and its inner spinner are each disabled, since disabling one here
        // does not carry over to the other.
        ddlGender.spinner.setEnabled(false);
        ddlDay.spinner.setEnabled(false);
        ddlMonth.spinner.setEnabled(false);
        ddlDistrict.spinner.setEnabled(false);

        // Activity Settings
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Hides day and month again so a reload does not keep showing old birthday dropdowns, then
     * requests the profile with the session bundle's member number, session key, member club and
     * the fixed argument 1.
     */
    private void refreshProfile() {

        ddlDay.setVisibility(View.INVISIBLE);
        ddlMonth.setVisibility(View.INVISIBLE);

        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        //region [Fetching Profile from server]

        int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle =
                MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        UserAPI api = new UserAPI(getContext());
        Call<BaseResponse<UserResponseProfileBundle>> request = api.getAPIService().vicGetProfileSpecific(
                sessionKeyBundle.memberNo,
                sessionKeyBundle.sessionKey,
                sessionKeyBundle.memberClub,
                1);

        request.enqueue(new Callback<BaseResponse<UserResponseProfileBundle>>() {

            @Override
            public void onResponse(Call<BaseResponse<UserResponseProfileBundle>> call, Response<BaseResponse<UserResponseProfileBundle>> response) {

                // Stops if the request failed, the fragment is no longer added, or its view is
                // gone, because the code below writes to bound views.
                if (!response.isSuccessful() || !MemberProfileFragment.this.isAdded() || getView() == null) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                    return;
                }

                // On a successful response the body is read without a null check; a null data
                // object or null profileDetails goes to the else branch further down.
                userResponseProfileBundle = response.body().data;
                if (userResponseProfileBundle != null && userResponseProfileBundle.profileDetails != null) {
                    // The UI filling is wrapped in runOnUiThread; setupUpdateButton and the
                    // loading-screen dismissal after it run no matter whether the filling throws.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            profileLoadFailed = false;
                            // Any exception while filling, such as a non-numeric code, a code
                            // outside the list range or a missing string field, sets
                            // profileLoadFailed so updateProfile will not send data from a
                            // half-filled form.
                            try {
                            //region [Getting Response]

                            profileDetails = userResponseProfileBundle.profileDetails;

                            //endregion

                            //region [Update UI]
                            txtFirstName.setText(profileDetails.firstName);
                            txtLastName.setText(profileDetails.lastName);
                            txtFirstNameChinese.setText(profileDetails.chineseFirstName);
                            txtLastNameChinese.setText(profileDetails.chineseLastName);
                            txtAddress.setText(profileDetails.addressLine1);
                            txtMobile.setText(profileDetails.mobileNo);
                            txtBirthday.setEnabled(false);
                            txtGender.setEnabled(false);

                            // Example: monthOfBirth "3" and dayOfBirth "15" read the month name at
                            // index 2; when the member language preference is "1" the text is "15"
                            // and then the name, otherwise the name and then "15".
                            if (profileDetails.monthOfBirth.length() > 0 && profileDetails.dayOfBirth.length() > 0) {
                                if (PreferenceUtil.getMemberLanguage(getActivity()).equals("1")){
                                    txtBirthday.setText(profileDetails.dayOfBirth + " " +  monthfBirthList.get(Integer.parseInt(profileDetails.monthOfBirth) -1).name);
                                } else {
                                    txtBirthday.setText(monthfBirthList.get(Integer.parseInt(profileDetails.monthOfBirth) -1).name + " " + profileDetails.dayOfBirth);
                                }
                            } else {
                                txtBirthday.setText("");
                            }
                            if (profileDetails.gender.length() > 0) {
                                // Gender code "2" gives the name of gendersList entry 1.
                                txtGender.setText(gendersList.get(Integer.parseInt(profileDetails.gender)-1).name );
                            } else {
                                txtGender.setText("");
                            }

                            if (!profileDetails.gender.isEmpty()) {
                                // Spinner positions are the code minus one, which assumes each
                                // spinner lists its entries in the same order as the code values.
                                ddlGender.spinner.setSelection(Integer.valueOf(profileDetails.gender) - 1, true);
                            }
                            if (!profileDetails.monthOfBirth.isEmpty()) {
                                // The month is selected and the day list rebuilt before the day is
                                // selected, because fetchDayOfBirth sets a fresh adapter and would
                                // wipe an earlier day selection; for example month "2" gives 29
                                // days, and day "29" becomes position 28.
                                ddlMonth.spinner.setSelection(Integer.valueOf(profileDetails.monthOfBirth) - 1, true);
                                fetchDayOfBirth(Integer.valueOf(profileDetails.monthOfBirth));
                            }
                            if (!profileDetails.dayOfBirth.isEmpty()) {
                                ddlDay.spinner.setSelection(Integer.valueOf(profileDetails.dayOfBirth) - 1, true);
                            }

                            // The day and month dropdowns become visible only when the profile has
                            // a non-empty value for them.
                            if (profileDetails.dayOfBirth != null && profileDetails.dayOfBirth.length()>0){
                                ddlDay.setVisibility(View.VISIBLE);
                            }
                            if (profileDetails.monthOfBirth != null && profileDetails.monthOfBirth.length()>0){
                                ddlMonth.setVisibility(View.VISIBLE);
                            }
                            if (profileDetails.districtId!= null && !profileDetails.districtId.isEmpty()) {
                                // Copies the map values in insertion order, so loop index i
                                // matches district spinner position i; if no districtId matches,
                                // the selection is left as it was.
                                List<District> mDistrictsList = new ArrayList<>(districts.values());
                                for (int i = 0; i < mDistrictsList.size(); i++) {
                                    if (mDistrictsList.get(i).districtId.equals(profileDetails.districtId)){
                                        ddlDistrict.spinner.setSelection(i);
                                        break;
                                    }
                                }

                            } else if (profileDetails.districtId==null) {
                                ddlDistrict.setVisibility(View.INVISIBLE);
                            }

                            // The flags arrive as strings; only the exact text "true" checks a
                            // switch, and any other value leaves it unchecked.
                            optOptout.setChecked(profileDetails.optOut.equals("true"));
                            btnTcLabelSwitch.setChecked(profileDetails.acceptTAC.equals("true"));
                            btnPpLabelSwitch.setChecked(profileDetails.acceptPrivacyPolicy.equals("true"));
                            btnDirectMarketingLabelSwitch.setChecked(profileDetails.agreeDirectMarketing.equals("true"));


                            if (profileDetails.optOut.equals("true")) {
                                optOptout.setEnabled(false);
                            }

                            if (profileDetails.acceptTAC.equals("true")) {
                                btnTcLabelSwitch.setEnabled(false);
                            }

                            if (profileDetails.acceptPrivacyPolicy.equals("true")) {
                                btnPpLabelSwitch.setEnabled(false);
                            }

                            // Whatever the flags were, opt-out, terms and privacy end disabled
                            // here; the direct marketing switch is not disabled in this method.
                            optOptout.setEnabled(false);
                            btnTcLabelSwitch.setEnabled(false);
                            btnPpLabelSwitch.setEnabled(false);

                            // Both action buttons are enabled and given the section_header color
                            // once a profile has been shown.
                            btnUpdate.setEnabled(true);
                            btnUpdate.setBackgroundColor(getResources().getColor(R.color.section_header));
                            btnDeleteAccount.setEnabled(true);
                            btnDeleteAccount.setBackgroundColor(getResources().getColor(R.color.section_header));
                            } catch (Exception ex) {
                                profileLoadFailed = true;
                                UILoadingScreen.killLoadingScreen(getFragment());
                                ex.printStackTrace();
                            }
                        }
                    });
                    // setupUpdateButton runs after every successful profile response, so the
                    // update and delete listeners are set again on each reload.
                    setupUpdateButton();
                    UILoadingScreen.killLoadingScreen(getFragment());
                } else {
                    // A response without data or profileDetails still wires the buttons, but
                    // profileDetails keeps its previous value, which is null on a first load, so
                    // updateProfile then skips gender, birthday and district.
                    setupUpdateButton();
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseProfileBundle>> call, Throwable t) {
                // On a network failure the buttons are wired only if the view still exists; the
                // loading screen is dismissed in every case.
                if (MemberProfileFragment.this.isAdded() && getView() != null) {
                    setupUpdateButton();
                }
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    private void updateProfile() {

        // Blocks sending when the last profile fill threw, so values from a partly filled form are
        // never submitted.
        if (profileLoadFailed) {
            return;
        }

        UserRequestProfileUpdate profileUpdateRequest = new UserRequestProfileUpdate();

        // These fields are disabled, so they send back the values that were loaded from the
        // server.
        profileUpdateRequest.firstName = txtFirstName.getText().toString();
        profileUpdateRequest.lastName = txtLastName.getText().toString();
        profileUpdateRequest.chineseFirstName = txtFirstNameChinese.getText().toString();
        profileUpdateRequest.chineseLastName = txtLastNameChinese.getText().toString();
        profileUpdateRequest.addressLine1 = txtAddress.getText().toString();
        profileUpdateRequest.mobileNo = txtMobile.getText().toString();
        // Provisional values; memberNo and sessionKey are overwritten further down with the values
        // from the session bundle at the argument index.
        profileUpdateRequest.memberNo = MemberManager.getInstance().getMemberID(this.getContext());
        profileUpdateRequest.sessionKey = MemberManager.getInstance().getSessionKey(this.getContext());

        // An optional field is sent only when the loaded profile had a value for it and its
        // spinner has a row selected (a position of -1 means none); for example gender position 1
        // sends String.valueOf(gendersList.get(1).value).
        if (profileDetails != null && hasValue(profileDetails.gender) && ddlGender.spinner.getSelectedItemPosition() >= 0) {
            profileUpdateRequest.gender = Integer.toString(gendersList.get(ddlGender.spinner.getSelectedItemPosition()).value);
        }
        if (profileDetails != null && hasValue(profileDetails.dayOfBirth) && ddlDay.spinner.getSelectedItemPosition() >= 0) {
            profileUpdateRequest.dayOfBirth= Integer.toString(dayofBirthList.get(ddlDay.spinner.getSelectedItemPosition()).value);
        }
        if (profileDetails != null && hasValue(profileDetails.monthOfBirth) && ddlMonth.spinner.getSelectedItemPosition() >= 0) {
            profileUpdateRequest.monthOfBirth= Integer.toString(monthfBirthList.get(ddlMonth.spinner.getSelectedItemPosition()).value);
        }

        if (profileDetails != null && hasValue(profileDetails.districtId) && ddlDistrict.spinner.getSelectedItemPosition() >= 0) {
            // The district position is turned into its display name in districtsText, then into
            // the District in the map, and its districtId is sent.
            profileUpdateRequest.districtId = districts.get(districtsText.get(ddlDistrict.spinner.getSelectedItemPosition())).districtId;
        }

        // Each switch is sent as the string "true" or "false"; the direct marketing choice is
        // written to two request fields with the same value.
        profileUpdateRequest.optOut = optOptout.isChecked() ? "true": "false";
        profileUpdateRequest.acceptTAC = btnTcLabelSwitch.isChecked() ? "true": "false";
        profileUpdateRequest.acceptPrivacyPolicy = btnPpLabelSwitch.isChecked() ? "true": "false";
        profileUpdateRequest.agreeDirectMarketing = btnDirectMarketingLabelSwitch.isChecked() ? "true": "false";
        profileUpdateRequest.agreeForDirectMarketing = ((btnDirectMarketingLabelSwitch.isChecked())? "true": "false");

        // The password block runs only if at least one of the three fields has text; a new
        // password that differs from the retyped one shows an alert and returns before the loading
        // screen or any request.
        if (!fPasswordOld.getText().toString().equals("") || !fPasswordNew.getText().toString().equals("") || !fPasswordRetype.getText().toString().equals("")) {
            if (!fPasswordNew.getText().toString().equals(fPasswordRetype.getText().toString())) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.new_password_retype_alert)
                        .setMessage(R.string.new_password_retype_alert_desc)
                        .setNegativeButton(R.string.btn_ok, null)
                        .show();

                return;
            }
            profileUpdateRequest.oldPassword = fPasswordOld.getText().toString();
            profileUpdateRequest.newPassword = fPasswordNew.getText().toString();

            // The SHA-256 setting is checked first, so it wins if both flags are on; if neither is
            // on, the passwords are sent as typed.
            if (Constants.VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA256()) {
                profileUpdateRequest.oldPassword = new CryptoHelper().getSha256Hash(profileUpdateRequest.oldPassword);
                profileUpdateRequest.newPassword = new CryptoHelper().getSha256Hash(profileUpdateRequest.newPassword);
            } else if (Constants.VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA512()) {
                profileUpdateRequest.oldPassword = new CryptoHelper().getSha512Hash(profileUpdateRequest.oldPassword);
                profileUpdateRequest.newPassword = new CryptoHelper().getSha512Hash(profileUpdateRequest.newPassword);
            }
        }

        // Shown only after validation, so the mismatch alert path never leaves a loading screen
        // open.
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);

        int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle =
                MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        profileUpdateRequest.memberNo = sessionKeyBundle.memberNo;
        profileUpdateRequest.sessionKey = sessionKeyBundle.sessionKey;
        // The member club goes through PreferenceUtil.specialMappingMember before it is sent,
        // unlike the profile fetch, which passes it unchanged.
        profileUpdateRequest.memberClub = PreferenceUtil.specialMappingMember(sessionKeyBundle.memberClub);

        ((BaseMainActivity)getBaseActivity()).dismissKeyboard();
        UserAPI api = new UserAPI(getContext());
        Call<BaseResponse<String>> profileUpdateRequestCall = api.getAPIService().vicUpdateProfile(profileUpdateRequest);
        profileUpdateRequestCall.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {

                // Dismissed before the checks so a failed or late response does not leave the
                // screen blocked.
                UILoadingScreen.killLoadingScreen(getFragment());
                if(!response.isSuccessful() || !MemberProfileFragment.this.isAdded()) {
                    return;
                }

                // After a successful update the password fields are cleared, and the profile is
                // fetched again so the widgets show what the server now holds.
                fPasswordOld.setText("");
                fPasswordNew.setText("");
                fPasswordRetype.setText("");
                refreshProfile();
            }
            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Dedupes by name through an insertion-ordered map; distinct names keep gendersList order, so
     * spinner position n matches gendersList index n.
     */
    private void fetchGenders() {
        Map<String, UserGender> temp = new LinkedHashMap<>();
        for (UserGender gender : gendersList) {
            temp.put(gender.name, gender);
        }
        // The list is cleared and refilled in place because GenderAdapter holds this exact list.
        genderText.clear();
        genderText.addAll(temp.keySet());
        GenderAdapter.notifyDataSetChanged();
        ddlGender.spinner.setAdapter(GenderAdapter);
    }

    /**
     * Fills ageGroupText from ageRanges the same way as fetchGenders, but assigns the adapter to
     * no spinner in this method.
     */
    private void fetchAgeGroups() {
        Map<String, UserAgeRange> temp = new LinkedHashMap<>();
        for (UserAgeRange ageRange : ageRanges) {
            temp.put(ageRange.name, ageRange);
        }
        ageGroupText.clear();
        ageGroupText.addAll(temp.keySet());
        ageGroupsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the day count for a month number from 1 to 12: 31 for months 1, 3, 5, 7, 8, 10 and 12,
     * 30 for 4, 6, 9 and 11, and 29 for 2 so that a 29 February birthday can be chosen; any other
     * number keeps 31.
     */
    private void fetchDayOfBirth(int month) {

        Map<String, UserDayOfBirth> temp = new LinkedHashMap<>();
        int dayCount = 31;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {

            dayCount = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            dayCount = 30;
        } else if (month == 2) {
            dayCount = 29;
        }
        // Takes the first dayCount entries of dayofBirthList, so for example month 4 lists the
        // first 30 day entries.
        for (int i = 0; i < dayCount; i++) {
            UserDayOfBirth dayofBirth = dayofBirthList.get(i);
            temp.put(dayofBirth.name, dayofBirth);
        }

        dayofBirthText.clear();
        dayofBirthText.addAll(temp.keySet());
        dayofBirthAdapter.notifyDataSetChanged();
        // Setting the adapter again resets the day selection, which is why callers select a day
        // only after calling this.
        ddlDay.spinner.setAdapter(dayofBirthAdapter);

    }

    /**
     * Rebuilds the month texts from monthfBirthList in its order, so position i is month i + 1,
     * which the month listener relies on.
     */
    private void fetchMonthOfBirth() {
        Map<String, UserMonthOfBirth> temp = new LinkedHashMap<>();
        for (UserMonthOfBirth monthofBirth : monthfBirthList) {
            temp.put(monthofBirth.name, monthofBirth);
        }
        monthofBirthText.clear();
        monthofBirthText.addAll(temp.keySet());
        monthofBirthAdapter.notifyDataSetChanged();
        ddlMonth.spinner.setAdapter(monthofBirthAdapter);
    }

    /**
     * Shows the loading screen and asks for the mall's master data with the fixed code "3"; the
     * callback runs the given continuation only when countries are present.
     */
    private void fetchDistrict(MyCallback ___cbNext) {
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        Call<BaseResponse<MallResponseMasterData>> request = new MallAPI(getContext()).getAPIService().getMasterData(PreferenceUtil.getMallId(getContext()),
                "3");
        request.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {

                if (!response.isSuccessful() || !MemberProfileFragment.this.isAdded() || getView() == null) {
                    UILoadingScreen.killLoadingScreen(getFragment());
                    return;
                }

                // Both collections are cleared before refilling so a repeat fetch does not keep
                // stale districts.
                districts.clear();
                districtsText.clear();
                if (response.body().data != null && response.body().data.countries != null) {
                    // Flattens every country's districts into one map keyed by the name from
                    // getName(getContext()).
                    for (Country aCountry: response.body().data.countries) {
                        for (District aDistrict: aCountry.district) {
                            districts.put(aDistrict.getName(getContext()), aDistrict);
                        }
                    }

                    districtsText.addAll(districts.keySet());
                    districtAdapter.notifyDataSetChanged();
                    ddlDistrict.spinner.setAdapter(districtAdapter);
                    // The loading screen is dismissed before the continuation runs; refreshProfile
                    // inside it shows the screen again for the profile request.
                    UILoadingScreen.killLoadingScreen(getFragment());

                    if (___cbNext!=null) ___cbNext.next();
                } else {
                    // With no countries the lists stay empty and the continuation does not run, so
                    // the profile is not loaded.
                    districtAdapter.notifyDataSetChanged();
                    UILoadingScreen.killLoadingScreen(getFragment());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }


    /**
     * Enables both action buttons and attaches the update, delete, text-change, spinner-click,
     * switch and month-selection listeners.
     */
    private void setupUpdateButton() {
        btnUpdate.setEnabled(true);
        btnUpdate.setBackgroundColor(getResources().getColor(R.color.section_header));
        btnDeleteAccount.setEnabled(true);
        btnDeleteAccount.setBackgroundColor(getResources().getColor(R.color.section_header));

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the delete-account screen with the fragment's arguments; getInt without a
                // default returns 0 when the index is missing.
                startActivity(DetailsActivity.newDeleteAccountFragment(
                        getActivity(),
                        getArguments().getInt("sessionKeyBundleIndex"),
                        getArguments().getString("memberClub"),
                        getArguments().getString("memberNo")));
            }
        });

        // Any text change in a watched field re-enables the update button and restores its color.
        TextWatcher profileChangeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnUpdate.setEnabled(true);
                btnUpdate.setBackgroundColor(getResources().getColor(R.color.section_header));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Clicks on the wrapper of any of the four dropdowns also re-enable the update button.
        View.OnClickListener onClickSpinnerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnUpdate.setEnabled(true);
                btnUpdate.setBackgroundColor(getResources().getColor(R.color.section_header));
            }
        };
        txtFirstName.addTextChangedListener(profileChangeWatcher);
        txtFirstName.addTextChangedListener(profileChangeWatcher);
        txtLastName.addTextChangedListener(profileChangeWatcher);
        txtAddress.addTextChangedListener(profileChangeWatcher);
        txtMobile.addTextChangedListener(profileChangeWatcher);
        ddlDay.setOnClickListener(onClickSpinnerListener);
        ddlMonth.setOnClickListener(onClickSpinnerListener);
        ddlGender.setOnClickListener(onClickSpinnerListener);
        ddlDistrict.setOnClickListener(onClickSpinnerListener);

        // Once terms is checked, the switch disables itself, so the member cannot uncheck it on
        // this screen; the privacy and opt-out switches below behave the same way.
        btnTcLabelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setEnabled(false);
                }
            }
        });
        btnPpLabelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setEnabled(false);
                }
            }
        });
        btnDirectMarketingLabelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        optOptout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setEnabled(false);
                }
            }
        });
        //region [Spinners]
        ddlMonth.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is zero-based, so position i stands for month i + 1, and
                // the day list is rebuilt for that month's length.
                fetchDayOfBirth(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        //endregion
    }

    /**
     * A one-method continuation that fetchDistrict runs after districts load successfully.
     */
    interface MyCallback { void next(); }

    /**
     * Treats null and the empty string alike, so a profile field is sent only when the server
     * returned real text for it.
     */
    private static boolean hasValue(String value) {
        return value != null && !value.isEmpty();
    }
}
