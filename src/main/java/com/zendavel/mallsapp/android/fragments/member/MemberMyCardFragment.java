/*
 * Shows the signed-in member's e-card as a QR code with the member number beneath it, for the
 * session bundle chosen by the index passed to newInstance. onCreateView binds the views, starts
 * the optional countdown and raises the window to full brightness. onViewCreated then draws the
 * code, either from a string fetched by getQRCode when Constants.ECARD_USE_API() is true, or
 * directly from the member number. updateDisplay and its timer task share the timer and its start
 * timestamp, and onDestroyView unbinds the views and cancels that timer.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.EncodeHintType;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseECardQRCode;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.glxn.qrgen.android.QRCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberMyCardFragment extends BaseFragment {

    /**
     * The index is kept in the fragment arguments so it is restored when Android recreates the
     * fragment; onCreateView reads it back and defaults to 0 if it is absent.
     */
    public static MemberMyCardFragment newInstance(int sessionKeyIndex) {
        MemberMyCardFragment fragment = new MemberMyCardFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("sessionKeyBundleIndex", sessionKeyIndex);
        fragment.setArguments(arguments);
        return fragment;
    }
    Timer timer;
    /**
     * Wall-clock start of the countdown in milliseconds. Each tick measures elapsed time against
     * it instead of counting ticks, so a late tick does not make the display drift.
     */
    long timestamp;
    @BindView(R.id.imgQRCode)
    ImageView imgQRCode;
    @BindView(R.id.imgQRCodeWrapper)
    LinearLayout imgQRCodeWrapper;
    @BindView(R.id.lblCountdown)
    UITextViewBold lblCountdown;
    @BindView(R.id.lblCountdownWrapper)
    LinearLayout lblCountdownWrapper;
    @BindView(R.id.lblMemberId)
    TextView lblMemberId;

    /**
     * QR payload returned by the API; only SetupQRCode(true) reads it.
     */
    String qrCode;

    /**
     * Index into MemberManager's session key bundles; every lookup of memberNo, sessionKey and
     * memberClub goes through it.
     */
    int sessionKeyBundleIndex;
    @BindView(R.id.guideline22)
    Guideline guideline22;
    @BindView(R.id.guideline23)
    Guideline guideline23;
    @BindView(R.id.guideline24)
    Guideline guideline24;
    @BindView(R.id.guideline25)
    Guideline guideline25;
    Unbinder unbinder;
    @BindView(R.id.textView22)
    TextView textView22;
    @BindView(R.id.textView24)
    TextView textView24;
    @BindView(R.id.textView25)
    TextView textView25;

    /**
     * The Timer is cancelled in onDestroyView and replaced before each countdown starts.
     * java.util.Timer rejects schedule() after cancel(), so each timer serves a single view lifetime.
     */
    public MemberMyCardFragment() {
        super();
        timer = new Timer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before updateDisplay, which uses lblCountdownWrapper and lblCountdown.
        unbinder = ButterKnife.bind(this, v);
        setTitle(getString(R.string.my_ecard));

        // Read before onViewCreated, which looks up the session bundle by this index for either
        // drawing path.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        updateDisplay();

        WindowManager.LayoutParams layout = this.getActivity().getWindow().getAttributes();
        // 1F is the top of the window's 0 to 1 brightness range, and it overrides the user's
        // setting for this activity window.
        layout.screenBrightness = 1F;
        this.getActivity().getWindow().setAttributes(layout);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only one path draws the code. The API path draws only after a successful response with a
        // non-null qrCode, while the local path draws at once from the member number.
        if (Constants.ECARD_USE_API()) {
            getQRCode();
        } else {
            SetupQRCode(false);
        }

    }

    @Override
    protected String tag() {
        return getString(R.string.my_card);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_qrcode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // cancel stops future ticks and purge drops cancelled tasks from the queue. Any exception
        // here is swallowed so that view teardown continues.
        try {
            timer.cancel();
            timer.purge();
        } catch (Exception ex) {
        }
    }

    private void getQRCode() {
        // The session bundle is fetched again for each request argument; all the calls use the
        // same index, so they refer to the same bundle.
        String sessionKey = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex).sessionKey;

        // Shown before enqueue and dismissed in both onResponse and onFailure, so every outcome
        // removes it.
        UILoadingScreen.showLoadingScreen(getFragment());

        new UserAPI(getContext()).getAPIService().getECardQRCode(
            MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex).memberNo,
            sessionKey,
            MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex).memberClub
        ).enqueue(new Callback<BaseResponse<UserResponseECardQRCode>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseECardQRCode>> call, Response<BaseResponse<UserResponseECardQRCode>> response) {

                // The loading screen is dismissed for every response. The QR code is only drawn
                // while the view still exists.
                UILoadingScreen.killLoadingScreen(getFragment());
                // An unsuccessful HTTP status, or a view that has already been destroyed, leaves
                // the QR image empty and shows no message.
                if (!response.isSuccessful() || getView() == null) {
                    return;
                }
                // A body whose data or qrCode is null also draws nothing.
                if (response.body().data != null && response.body().data.qrCode != null) {

                    qrCode = response.body().data.qrCode;

                    SetupQRCode(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseECardQRCode>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    /**
     * Both branches show memberNo as the label; only the QR payload differs. It is the API string
     * when fromAPI is true and the raw member number otherwise. Each bitmap is 500x500 px, UTF-8
     * encoded, with a 2-module margin.
     */
    private void SetupQRCode(boolean fromAPI) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        hints.put(EncodeHintType.MARGIN, 2);
        if (fromAPI) {
            String memberNo = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex).memberNo;
            lblMemberId.setText(memberNo);
            Bitmap bitmap = QRCode.from(qrCode)
                .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                .withHint(EncodeHintType.MARGIN, 2)
                .withSize(500, 500).bitmap();

            imgQRCode.setImageBitmap(bitmap);
        } else {
            String memberNo = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex).memberNo;
            lblMemberId.setText(memberNo);
            Bitmap bitmap = QRCode.from(memberNo)
                .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                .withHint(EncodeHintType.MARGIN, 2)
                .withSize(500, 500).bitmap();

            imgQRCode.setImageBitmap(bitmap);
        }

        imgQRCode.setElevation(4);
        imgQRCodeWrapper.setBackgroundResource(R.color.ts_white);
        imgQRCodeWrapper.setElevation(6);
    }

    private void updateDisplay() {
        // When the countdown is disabled, the wrapper is hidden and no timer is scheduled. The
        // constructor's Timer then stays idle until onDestroyView cancels it.
        if (Constants.ECARD_COUNTDOWN()) {
            lblCountdownWrapper.setVisibility(View.VISIBLE);
            timestamp = new Date().getTime();
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // run() executes on the Timer's background thread, so it only checks
                    // attachment here and posts the view work to the UI thread.
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may detach between posting the
                            // runnable and running it.
                            if (!isAdded()) {
                                return;
                            }
                            long nowTimestamp = new Date().getTime();

                            // Integer division floors the elapsed time to whole seconds. Example
                            // with ECARD_COUNTDOWN_SECS() = 120: after 65,400 ms the elapsed value
                            // is 65 and countDown is 55, shown as 0:55. At 120,999 ms the display
                            // reads 0:00, and from 121,000 ms countDown is -1.
                            long countDown = Constants.ECARD_COUNTDOWN_SECS() - ((nowTimestamp - timestamp) / 1000);
                            int min = (int) (countDown / 60);
                            int sec = (int) (countDown % 60);

                            // Once countDown is negative, the hosting activity is finished, which
                            // closes the card screen.
                            if (countDown < 0) {
                                getActivity().finish();
                            } else {
                                String timerText = String.format("%d:%02d", min, sec);
                                lblCountdown.setText(timerText);
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            lblCountdownWrapper.setVisibility(View.GONE);
        }
    }




}
