/*
 * Shows fourteen interest checkboxes, loads the user's saved choices from the server and sends the
 * edited set back when Save is pressed. One UserRequestAppPreference, created in onCreate with the
 * current mall ID, is the shared state. Each checkbox click writes its key into its preferences,
 * the load callback replaces those preferences with the server's copy, and the save call sends the
 * whole object. The checkbox group stays hidden until a load succeeds, so edits start from server
 * data.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.AppPreference;
import com.zendavel.mallsapp.android.api.models.user.UserRequestAppPreference;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPreferencesFragment extends BaseFragment {
    @Override
    protected String tag() {
        return "settings_preferences";
    }

    @BindView(R.id.beautyProducts)
    CheckBox beautyProducts;
    @BindView(R.id.fashion)
    CheckBox fashion;
    @BindView(R.id.leatherGoodsShoesBags)
    CheckBox leatherGoodsShoesBags;
    @BindView(R.id.sportsWearEquipment)
    CheckBox sportsWearEquipment;
    @BindView(R.id.audioVisualComputersElectronicsHomeAppliance)
    CheckBox audioVisualComputersElectronicsHomeAppliance;
    @BindView(R.id.watchesJewelleryAccessories)
    CheckBox watchesJewelleryAccessories;
    @BindView(R.id.giftsBooksStationery)
    CheckBox giftsBooksStationery;
    @BindView(R.id.homeFurnishingsLifestyle)
    CheckBox homeFurnishingsLifestyle;
    @BindView(R.id.childrensProducts)
    CheckBox childrensProducts;
    @BindView(R.id.supermarket)
    CheckBox supermarket;
    @BindView(R.id.travel)
    CheckBox travel;
    @BindView(R.id.telecommunication)
    CheckBox telecommunication;
    @BindView(R.id.ddining)
    CheckBox ddining;
    @BindView(R.id.entertainmentHobby)
    CheckBox entertainmentHobby;

    @BindView(R.id.btn_save)
    UIButton btnSave;
    @BindView(R.id.chip_grp)
    FlexboxLayout chipGrp;

    Unbinder unbinder;

    UserAPIService userAPIService;
    UserRequestAppPreference userRequestAppPreference;

    /**
     * Maps each preference key to its checkbox; the LinkedHashMap iterates in insertion order.
     */
    Map<String, CheckBox> chips = new LinkedHashMap<String, CheckBox>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service and request object belong to the fragment rather than the view, so they
        // outlive a view rebuild until the next load replaces the preferences.
        userAPIService = (new UserAPI(getActivity())).getAPIService();

        userRequestAppPreference = new UserRequestAppPreference(getActivity());
        userRequestAppPreference.mall = PreferenceUtil.getMallId(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.my_preferences));

        // Cleared and refilled on each view creation because the bound CheckBox instances change
        // with every new view.
        chips.clear();
        chips.put("beautyProducts", beautyProducts);
        chips.put("fashion", fashion);
        chips.put("leatherGoodsShoesBags", leatherGoodsShoesBags);
        chips.put("sportsWearEquipment", sportsWearEquipment);
        chips.put("audioVisualComputersElectronicsHomeAppliance", audioVisualComputersElectronicsHomeAppliance);
        chips.put("watchesJewelleryAccessories", watchesJewelleryAccessories);
        chips.put("giftsBooksStationery", giftsBooksStationery);
        chips.put("homeFurnishingsLifestyle", homeFurnishingsLifestyle);
        chips.put("childrensProducts", childrensProducts);
        chips.put("supermarket", supermarket);
        chips.put("travel", travel);
        chips.put("telecommunication", telecommunication);
        // The key "dining" differs from the field name ddining; the key, not the field name, is
        // what is read from and written to the preferences.
        chips.put("dining", ddining);
        chips.put("entertainmentHobby", entertainmentHobby);

        for (Map.Entry<String, CheckBox> chipEntry : chips.entrySet()) {
            final CheckBox chip = chipEntry.getValue();
            final String key = chipEntry.getKey();

            // Each listener writes its box's new checked state under its key, using the final
            // locals captured in that iteration.
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the request object changes here; nothing is sent until Save.
                    userRequestAppPreference.preferences.set(key, chip.isChecked());
                }
            });
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAppPreferences();
            }
        });

        // Started after the listeners are attached; the response fills the boxes with setChecked,
        // which does not fire the click listeners.
        loadAppPreferences();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_settings_preferences;
    }

    private void loadAppPreferences() {
        // Hidden until a successful load, so the user cannot tick boxes against default values;
        // after a failed or empty response it stays hidden.
        chipGrp.setVisibility(View.GONE);
        // The query is the mall ID, the device ID and the member club passed through
        // specialMappingMember.
        userAPIService.getAppPreference(
                PreferenceUtil.getMallId(getActivity()),
                PreferenceUtil.getDeviceId(getActivity()),
                PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(getActivity())))
                .enqueue(new Callback<BaseResponse<AppPreference>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResponse<AppPreference>> call,
                            Response<BaseResponse<AppPreference>> response) {
                        // chipGrp is null once onDestroyView has unbound, so a response arriving
                        // after that is dropped.
                        if (chipGrp == null) return;
                        if (!response.isSuccessful()) return;

                        AppPreference appPreference = response.body().data;
                        if (appPreference == null) return;

                        AppPreference.Preferences preferences = appPreference.preferences;
                        // The server object becomes the request's preferences, so later clicks
                        // edit it and Save sends it back.
                        userRequestAppPreference.preferences = preferences;
                        for (Map.Entry<String, CheckBox> entry : chips.entrySet()) {
                            entry.getValue().setChecked(
                                    preferences.get(entry.getKey()));
                        }
                        chipGrp.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<AppPreference>> call, Throwable t) {
                    }
                });
    }

    private void saveAppPreferences() {
        // The loading screen is removed in both callbacks, whatever the outcome.
        UILoadingScreen.showLoadingScreen(getFragment(), true);

        userAPIService.updateAppPreference(userRequestAppPreference)
                .enqueue(new Callback<BaseResponse<BaseResponse>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResponse<BaseResponse>> call,
                            Response<BaseResponse<BaseResponse>> response) {
                        // A refused save shows the server's message (or, for an HTTP error, the API
                        // error text); a failure to connect is told by the API client.
                        UILoadingScreen.killLoadingScreen(getFragment());
                        // getView() stops a dialog from being shown after the view is gone;
                        // success needs both an HTTP success and a body that reports success.
                        if (getView() != null && !(response.isSuccessful() && response.body().isSuccess())) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(response.body() != null ? response.body().getMessage(getContext()) : getString(R.string.api_error_message))
                                    .show();
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<BaseResponse>> call, Throwable t) {
                        UILoadingScreen.killLoadingScreen(getFragment());
                    }
                });
    }
}
