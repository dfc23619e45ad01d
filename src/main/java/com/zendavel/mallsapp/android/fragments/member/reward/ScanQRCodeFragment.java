/*
 * Scans a shop's QR code with the camera and, once the user confirms, spends the chosen gifts as
 * an e-coupon for one member session. The arguments carry the session index, gift ids, transaction
 * amount and an image URL. The scanned text is combined with these and with the session's member
 * club, number and key into one request. A decode hands the text to a confirmation dialog on the
 * UI thread; Yes sends the request and No closes the activity. The camera preview starts in
 * onResume and is released in onPause, so the scanner must exist before the fragment resumes.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivityWithoutBackBtn;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseUseECoupon;
import com.zendavel.mallsapp.android.api.models.user.eCouponRequest;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanQRCodeFragment extends BaseFragment {
    private CodeScanner mCodeScanner;

    public ScanQRCodeFragment() {
        // Required empty public constructor
    }

    /**
     * totalAmount is unboxed by putDouble, so it must not be null; the gift ids are read back when
     * the request is built, and the image URL is read back only on success.
     */
    public static ScanQRCodeFragment newInstance(int sessionKeyBundleIndex, String[] giftsID, Double totalAmount, String imgUrl) {
        ScanQRCodeFragment fragment = new ScanQRCodeFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        args.putDouble("totalAmount", totalAmount);
        args.putStringArray("giftsID", giftsID);
        args.putString("imgUrl", imgUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_qrcode_scan;
    }

    @Override
    protected String tag() {
        return "qr_code_scanner";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a local so the decode callback can post back to the UI thread through it.
        Activity activity = getActivity();

        setTitle("SCAN HERE");

        View view = super.onCreateView(inflater, container, savedInstanceState);

        CodeScannerView scannerView = view.findViewById(R.id.bar_code_view);
        mCodeScanner = new CodeScanner(activity, scannerView);

        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // The decode callback is not assumed to run on the main thread, and startDialog
                // builds a dialog, so the work is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDialog(result.getText());
                    }
                });
            }
        });

        // Tapping the preview restarts it, which gives the user a way to scan again once the
        // preview has stopped.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });

        return view;
    }

    private void startDialog(String code) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Confirm to submit?");

        myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callUseECouponAPI(code);
            }
        });

        myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining ends the whole activity rather than returning to the scanner.
                getActivity().finish();
            }
        });

        myAlertDialog.show();
    }

    public void callUseECouponAPI(String shopScanCode) {

        UILoadingScreen.showLoadingScreen(getFragment(), true);

        // Index 0 is used when the argument is absent; the bundle it selects supplies the member
        // club, number and session key below.
        int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);

        eCouponRequest request = new eCouponRequest();
        request.shopScanCode = shopScanCode;

        request.giftIds = getArguments().getStringArray("giftsID");
        // Reads 0.0 if the amount was never stored.
        request.transactionAmount = getArguments().getDouble("totalAmount");

        request.memberClub = sessionKeyBundle.memberClub;
        request.memberNo = sessionKeyBundle.memberNo;
        request.sessionKey = sessionKeyBundle.sessionKey;

        UserAPI service = new UserAPI(getContext());

        service.getAPIService().useECoupon(request).enqueue(new Callback<BaseResponse<UserResponseUseECoupon>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseUseECoupon>> call, Response<BaseResponse<UserResponseUseECoupon>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                // Any exception while handling the reply, such as one thrown by a null body or a
                // detached fragment, is caught and logged so the callback does not crash; the user
                // then stays on the scanner.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Only a reply that is both HTTP-successful and flagged successful in
                            // its body opens the success screen. That screen receives the session
                            // index, the literal "wallet", the image URL and the returned
                            // reference number; every other reply just removes the overlay.
                            startActivity(DetailsActivityWithoutBackBtn.newMembershipRedemptionSuccessFragment(getActivity(), sessionKeyBundleIndex, "wallet", getArguments().getString("imgUrl"), response.body().data.referenceNo));
                            // Finishing afterwards removes the scanner activity, so leaving the
                            // success screen does not return to it.
                            getActivity().finish();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseUseECoupon>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview restarts each time the fragment comes back to the foreground.
        mCodeScanner.startPreview();
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause, so it is not held while the fragment is in
        // the background.
        mCodeScanner.releaseResources();
        super.onPause();
    }

}
