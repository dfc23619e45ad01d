/*
 * Shows the details of one wallet gift and lets the member redeem a chosen number of coupons.
 * newInstance stores the session index, the gift id, the entitlement count and the list of gift
 * ids as arguments. onCreateView binds the views and wires the listeners that keep amountSelected,
 * shopCode and transaction_amount current. onViewCreated then fetches the gift detail, and its
 * response fills giftItem and maxRedeemNo and sets which controls are visible. The redeem button
 * routes through callRedeem on giftItem.displayScanQrCode. Type "2" posts an e-coupon request
 * built from the first amountSelected ids; the other types open another screen and finish this
 * activity.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.DetailsActivityWithoutBackBtn;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseUseECoupon;
import com.zendavel.mallsapp.android.api.models.user.eCouponRequest;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletDetailsFragment extends BaseFragment {

    @BindView(R.id.rewardImage)
    ImageView rewardImage;

    @BindView(R.id.walletTicketIdStackView)
    LinearLayout walletTicketIdStackView;

    @BindView(R.id.label_ticketNo)
    UITextView label_ticketNo;

    @BindView(R.id.rewardName)
    UITextView rewardName;

    @BindView(R.id.item_desc)
    UITextView item_desc;

    @BindView(R.id.item_expiry_date)
    UITextView item_expiry_date;


    @BindView(R.id.item_tac)
    UITextView item_tac;
    @BindView(R.id.btnShowTAC)
    UIButton btnShowTAC;
    /**
     * This stays null until getGiftDetail's response arrives, so the click handlers check it
     * before reading its fields.
     */
    Gift giftItem;

    @BindView(R.id.btnRedeem)
    UIButton btnUseNow;


    @BindView(R.id.expiryDateTitle)
    UITextView expiryDateTitle;

    @BindView(R.id.label_ticketNoTitle)
    UITextView label_ticketNoTitle;

    @BindView(R.id.stackViewForTextField)
    LinearLayout stackViewForTextField;

    @BindView(R.id.qty_view)
    CardView qty_view;

    @BindView(R.id.tf_shopCode)
    UIEditText tf_shopCode;

    @BindView(R.id.tf_amount)
    UIEditText tf_amount;

    @BindView(R.id.qty_name)
    UITextView qty_name;

    @BindView(R.id.qty_no)
    UITextView qty_no;

    @BindView(R.id.qty_remaining)
    UITextView qty_remaining;

    @BindView(R.id.max_qty)
    UITextView max_qty;

    @BindView(R.id.btn_add)
    UIButton btn_add;

    @BindView(R.id.btn_minus)
    UIButton btn_minus;

    Unbinder unbinder;

    int maxRedeemNo;
    int pointBal;
    /**
     * The add and minus buttons keep this between 0 and maxRedeemNo. It is also the number of ids
     * taken from giftId_list, so it must not exceed that list's size, or get(i) throws
     * IndexOutOfBoundsException.
     */
    int amountSelected;


    /**
     * onRequestPermissionsResult matches this code to recognise the camera request made in
     * checkCameraPermission.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 1;


    /**
     * This is the index into MemberManager's session bundles, which supply the session key, club
     * and member number for both API calls.
     */
    private int sessionKeyBundleIndex;

    /**
     * onCreateView replaces this with the "giftID" argument; getStringArrayList returns null when
     * that key is absent.
     */
    ArrayList<String> giftId_list = new ArrayList<>();
    /**
     * The tf_amount watcher keeps this in step with the typed text, and it is sent as the
     * transaction amount of the e-coupon request.
     */
    Double transaction_amount=0.0;

    String shopCode="";

    String displayScanQrCode="";


    /**
     * The keys written here, "sessionKeyBundleIndex", "item_id", "qty" and "giftID", must match
     * the keys read in onCreateView, getGiftDetail and callRedeem.
     */
    public static WalletDetailsFragment newInstance(int sessionKeyBundleIndex, String giftItemId, int giftEntitlementBalNo,ArrayList<String> giftId) {
        WalletDetailsFragment walletMenuFragment = new WalletDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putString("item_id", giftItemId);
        bundle.putInt("qty", giftEntitlementBalNo);
        bundle.putStringArrayList("giftID",giftId);

        walletMenuFragment.setArguments(bundle);
        return walletMenuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Retaining the instance keeps fields such as giftItem and amountSelected across
        // configuration changes, while the views are rebuilt and rebound in onCreateView.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);

        setTitle(getString(R.string.my_wallet));

        Bundle bundle = this.getArguments();
        // A missing argument falls back to session index 0.
        sessionKeyBundleIndex = bundle.getInt("sessionKeyBundleIndex", 0);
        giftId_list=bundle.getStringArrayList("giftID");

        btnUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For any type except "4", at least one coupon must be selected first. For
                // example, type "2" with amountSelected 0 shows "No coupon is selected". Type "4",
                // or a null giftItem, goes straight to callRedeem, which does nothing while
                // giftItem is null.
                if(giftItem != null && !giftItem.displayScanQrCode.equals("4")) {
                    if (amountSelected > 0) {
                        callRedeem();
                    } else {
                        AlertDialog.Builder alertMessage = new AlertDialog.Builder(getContext())
                                .setMessage("No coupon is selected")
                                .setNegativeButton(R.string.btn_ok, null);
                        alertMessage.show();
                    }
                }
                else{
                    callRedeem();
                }

            }
        });

        btnShowTAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item_tac.getVisibility() == View.VISIBLE){
                    item_tac.setVisibility(View.GONE);
                }else {
                    item_tac.setVisibility(View.VISIBLE);
                }
            }
        });


        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // minusCount
                if(amountSelected - 1 >= 0){
                    amountSelected -= 1;
                }

                updateQtyCount();
            }
        });



        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addCount
                if(amountSelected + 1 <= maxRedeemNo){
                    amountSelected += 1;
                }

                updateQtyCount();
            }
        });






        tf_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = editable.toString();

                // Only plain digit or decimal strings count: "120" gives 120.0 and "12.5" gives
                // 12.5, while "" or "-3" reset the amount to 0.0.
                if(Pattern.matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+",input)){
                    if(input.length() > 0) {
                        transaction_amount = Double.parseDouble(input);
                    }
                }else{
                    transaction_amount =0.0;
                }

            }
        });


        tf_shopCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The raw text is kept without trimming, so a single space already gives shopCode
                // a length above 0.
                shopCode =editable.toString();



            }
        });




        tf_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        return v;

    }


    /**
     * This dispatches on the gift's display type. Types "1" and "4", and every type other than
     * "2", open another screen and then finish the activity, so back does not return here. Type
     * "2" stays on this screen and calls the API.
     */
    void callRedeem() {

        if(giftItem != null) {
            // amountValidation accepts anything Double.parseDouble accepts, such as "1.5". For
            // that text the watcher holds transaction_amount at 1.5, which passes the >= 0 test
            // below.
            if (giftItem.displayScanQrCode.equals("2")) {

                // An invalid amount only shows the alert. The request below is sent only when the
                // shop code is non-empty and amountValidation passes again. An empty shop code
                // with a valid amount sends nothing and shows no message.
                if (!amountValidation()) {

                    AlertDialog.Builder alertMessage = new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.wallet_amount) + " " + getString(R.string.msg_wrong_input_value))
                            .setNegativeButton(R.string.btn_ok, null);
                    alertMessage.show();

                }
                if (shopCode.length() > 0 && transaction_amount >= 0) {
                    if(amountValidation()) {
                       callUseECouponAPI();
                    }
                }
            } else if (giftItem.displayScanQrCode.equals("1")) {

                //show qr code

                startActivity(DetailsActivity.newMembershipWalletDisplayCode(getActivity(),
                        getArguments().getInt("sessionKeyBundleIndex"),
                        2,
                        giftItem.imageUrl,
                        giftItem.giftId));

                getActivity().finish();

            }else if (giftItem.displayScanQrCode.equals("4")) {

                // The member-card screen receives only the session index, with no gift or amount
                // data.
                startActivity(DetailsActivity.newMemberMyCard(getActivity(),
                        getArguments().getInt("sessionKeyBundleIndex")));

                getActivity().finish();

            }
            else {

                //show barcode

                startActivity(DetailsActivity.newMembershipWalletDisplayCode(getActivity(),
                        getArguments().getInt("sessionKeyBundleIndex"),
                        3,
                        giftItem.imageUrl,
                        giftItem.giftId));

                getActivity().finish();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only once the view exists, because its response writes directly into
        // the bound views.
        getGiftDetail();
    }

    void getGiftDetail() {

        String giftItemId = getArguments().getString("item_id");


        // The loading screen shown here is closed in both onResponse and onFailure.
        UILoadingScreen.showLoadingScreen(getFragment());
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionKeyBundleIndex);
        UserAPI userAPI = new UserAPI(getActivity());
        Call<BaseResponse<Gift>> call = userAPI.getAPIService().getGiftDetail(
                giftItemId,
                sessionKeyBundle.sessionKey,
                sessionKeyBundle.memberClub,
                sessionKeyBundle.memberNo);
        call.enqueue(new Callback<BaseResponse<Gift>>() {
            @Override
            public void onResponse(Call<BaseResponse<Gift>> call, Response<BaseResponse<Gift>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                // A non-successful HTTP response only closes the loading screen, so the views keep
                // their layout defaults.
                if (response.isSuccessful()) {
                    // Any exception in this block, such as a null body or a null field like
                    // expiryDate, is caught and printed. It stops the rest of the setup and leaves
                    // the screen partly filled.
                    try {
                        Gift item = response.body().data;

                        giftItem =item;

                        displayScanQrCode =item.displayScanQrCode;

                        ImageUtil.imageCenterAspectFillServer(rewardImage, item.imageUrl);
                        rewardName.setText(item.rewardName);

                        // An unused gift with an expiry date shows that date. A used gift with a
                        // use date shows the use date. Any other case, such as an unused gift with
                        // an empty expiry date, shows blank text.
                        if (item.expiryDate.length() > 0 && !item.status.equals("Used")) {
                            item_expiry_date.setText(item.expiryDate);
                        } else if (item.dateUsed.length() > 0 && item.status.equals("Used")) {
                            item_expiry_date.setText(item.dateUsed);
                        } else {
                            item_expiry_date.setText("");
                        }

                        item_desc.setText("Label");

                        // The upper bound comes from the "qty" argument passed to newInstance, not
                        // from the response.
                        maxRedeemNo= getArguments().getInt("qty",0);

                        // The int is turned into a double through its string form, so 3 becomes
                        // 3.0 before NumberHelper formats it.
                        max_qty.setText("" + NumberHelper.formatNumberMoney(Double.parseDouble("" + maxRedeemNo)));



                        // The two-argument Html.fromHtml exists only from API 24 (N), so older
                        // devices use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            item_tac.setText(Html.fromHtml(item.rewardTAC, Html.FROM_HTML_MODE_COMPACT));

                        } else {
                            item_tac.setText(Html.fromHtml(item.rewardTAC));
                        }
                        // LinkMovementMethod makes links in the HTML terms tappable.
                        item_tac.setMovementMethod(LinkMovementMethod.getInstance());


                        // The count resets to 0 before updateQtyCount, so the labels start at 0
                        // selected and maxRedeemNo remaining.
                        amountSelected =0;

                        qty_name.setText(item.rewardName);


                        updateQtyCount();

                        // Used or expired gifts hide the redeem button, the text fields and the
                        // counter.
                        if (item.status.equals("Used") || item.status.equals("Expired")) {

                            btnUseNow.setVisibility(View.GONE);
                            stackViewForTextField.setVisibility(View.GONE);
                            qty_view.setVisibility(View.GONE);

                        } else {
                            btnUseNow.setVisibility(View.VISIBLE);

                            if(maxRedeemNo ==1){
                                qty_view.setVisibility(View.GONE);
                                // With a single entitlement the counter is hidden and one coupon
                                // is preselected, so the redeem button's amountSelected > 0 check
                                // passes without any taps.
                                amountSelected=1;
                            }else{
                                qty_view.setVisibility(View.VISIBLE);
                            }
                            if (item.displayScanQrCode.equals("2")) {

                                stackViewForTextField.setVisibility(View.VISIBLE);

                            } else {
                                stackViewForTextField.setVisibility(View.GONE);
                            }

                            // This runs after the maxRedeemNo branch, so type "4" hides the
                            // counter even when more than one coupon is available.
                            if(item.displayScanQrCode.equals("4")){
                                qty_view.setVisibility(View.GONE);
                            }
                        }





                        // cashCoupon is compared as the string "true", not as a boolean.
                        if (item.cashCoupon.equals("true")) {
                            btnUseNow.setText(R.string.btn_use_now);
                        } else {
                            btnUseNow.setText(R.string.btn_redeem_now);
                        }


                        expiryDateTitle.setText(item.status.equals("Used") ? getString(R.string.history_item_redeemed_date) : getString(R.string.wallet_expiry_date));


                        // The ticket row is hidden only for a type "2" gift that is not yet used.
                        // For example, a used type "2" gift shows it.
                        if (!item.status.equals("Used") && item.displayScanQrCode.equals("2")) {
                            walletTicketIdStackView.setVisibility(View.GONE);
                        } else {
                            walletTicketIdStackView.setVisibility(View.VISIBLE);
                        }

                        label_ticketNoTitle.setText(item.displayUseNow ? getString(R.string.redemption_no) : getString(R.string.ticket_no));
                        // A used gift with a reference number shows that number; every other gift
                        // shows its gift id.
                        label_ticketNo.setText((item.status.equals("Used") && item.referenceNo.length() > 0) ? item.referenceNo : item.giftId);

                        // This runs last, so a false displayUseNow hides the button even when the
                        // status checks above made it visible.
                        if(!item.displayUseNow){
                            btnUseNow.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<BaseResponse<Gift>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());

            }
        });

    }

    /**
     * The remaining count is maxRedeemNo minus amountSelected, and it replaces "%@" in the
     * reward_left string together with " x " and the reward name. For example, 5 available with 2
     * selected inserts the formatted 3 followed by " x " and the name. The name is read from the
     * rewardName view, so that text must be set before this runs.
     */
    void updateQtyCount(){
        String selectedString = String.valueOf(amountSelected);
        int remaining = maxRedeemNo - amountSelected;

        qty_no.setText(selectedString);

        String available = getString(R.string.reward_left);


        qty_remaining.setText(available.replace("%@",NumberHelper.formatNumberMoney(Double.parseDouble(remaining+""))+" x "+rewardName.getText().toString()));

    }
    /**
     * Returns true only when the camera permission is not denied. Otherwise it starts the
     * permission request and returns false, so the caller stops and the flow resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkCameraPermission(){
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This rechecks the permission itself rather than grantResults. A grant resubmits the
        // e-coupon only when the shop code is non-empty and the amount is above 0, which is
        // stricter than callRedeem's >= 0. Any other request code also reaches the toast.
        if (requestCode == MY_CAMERA_REQUEST_CODE
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {


            if(shopCode.length()>0 && transaction_amount >0) {
             if(amountValidation()) {
                    callUseECouponAPI();
                }
            }

        } else {
            Toast.makeText(getContext(), "WE NEED PERMISSION", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The first amountSelected ids go to the scanner together with faceAmount times
     * amountSelected. For example, a faceAmount of "10" with 3 selected gives 30.0. This needs
     * giftItem loaded and a numeric faceAmount, or parseDouble throws.
     */
    public void GoToScanShopQRCode() {

        if (checkCameraPermission()) {
            List<String> giftID = new ArrayList<>();
            for(int i = 0; i<amountSelected ; i++ ){
                String gift = giftId_list.get(i);
                giftID.add(gift);
            }


            String[] giftIrr = new String[giftID.size()];

            giftID.toArray(giftIrr);

            Double transactionAmount = Double.parseDouble(giftItem.faceAmount) *amountSelected;

            startActivity(DetailsActivity.newQRCodeScanner(
                    getActivity(),
                    transactionAmount,
                    giftIrr,
                    getArguments().getInt("sessionKeyBundleIndex"),
                    giftItem.imageUrl));

            getActivity().finish();

        }

    }







    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every view field bound in onCreateView. Callbacks that arrive later and
        // touch those views inside their try blocks only print the resulting exception.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        // This is the layout resource for the wallet detail screen.
        return R.layout.fragment_wallet_detail;
    }

    @Override
    protected String tag() {
        return "coupon_redemption_detail";
    }


    /**
     * This sends the first amountSelected ids from giftId_list, for example [a, b] out of [a, b,
     * c] when 2 are selected, along with the shop code, the typed amount and the session
     * credentials. Only a successful reply opens the success screen with its reference number; any
     * other reply just closes the loading screen.
     */
    public void callUseECouponAPI(){
        List<String> giftID = new ArrayList<>();
        for(int i = 0; i<amountSelected ; i++ ){
            String gift = giftId_list.get(i);
            giftID.add(gift);
        }


        String[] giftIrr = new String[giftID.size()];
        giftID.toArray(giftIrr);

        UILoadingScreen.showLoadingScreen(getFragment(), true);
        // The index is read again from the arguments into a local so that the callback below can
        // pass it to the success screen.
        int sessionIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        UserResponseLoginByMall.SessionKeyBundle sessionKeyBundle = MemberManager.getInstance().getSessionKeyBundleByIndex(sessionIndex);

        eCouponRequest mParam = new eCouponRequest();
        mParam.shopScanCode = shopCode;
        mParam.giftIds = giftIrr;
        mParam.transactionAmount = transaction_amount;

        mParam.memberClub = sessionKeyBundle.memberClub;
        mParam.memberNo = sessionKeyBundle.memberNo;
        mParam.sessionKey = sessionKeyBundle.sessionKey;



        UserAPI userAPI = new UserAPI(getContext());
        Call<BaseResponse<UserResponseUseECoupon>> call = userAPI.getAPIService().useECoupon(mParam);

        call.enqueue(new Callback<BaseResponse<UserResponseUseECoupon>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseUseECoupon>> call, Response<BaseResponse<UserResponseUseECoupon>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());

                try {


                    // Both the HTTP status and the body's own success flag must pass before the
                    // success screen opens.
                    if (response.isSuccessful() && response.body().isSuccess()) {

                        startActivity(DetailsActivityWithoutBackBtn.newMembershipRedemptionSuccessFragment(
                                getActivity(),
                                sessionIndex,
                                "wallet",
                                giftItem.imageUrl,
                                response.body().data.referenceNo
                        ));
                        getActivity().finish();



                    }
                }catch (Exception e){
                    // A null body or null data on a successful response ends up here, leaving the
                    // user on this screen.
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseUseECoupon>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
            }
        });

    }

    /**
     * Returns true only when the tf_amount text is non-empty and Double.parseDouble accepts it.
     * For example, "" and "abc" give false, while " 12 " gives true because parseDouble ignores
     * surrounding whitespace.
     */
    Boolean amountValidation(){

        String inputString = tf_amount.getText().toString();
        Boolean returnResult=false;

        if(inputString != null && !inputString.isEmpty() ){

            try{
                double d =Double.parseDouble(inputString);
            }catch(NumberFormatException nfe){

                return returnResult;

            }
            return true;

        }

        return returnResult;
    }



}
