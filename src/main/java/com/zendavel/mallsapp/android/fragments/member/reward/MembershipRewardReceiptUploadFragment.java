/*
 * Collects up to five purchase receipts for a member reward claim. For each receipt the user picks
 * a shop, a date, an amount and a payment type, and attaches receipt and payment-slip images from
 * the camera or the gallery. onStart fetches the member club limits, then the payment types, and
 * only after both calls answer does it build the list adapter. Each list row sends its taps
 * through listener interfaces back to this fragment, which opens pickers and writes their results
 * into the shared receiptDataArray. Most captured images pass through a masking screen and are
 * saved as JPEG files. On submit, the media permission and every receipt are checked before the
 * summary screen opens.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayTransparentActivity;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.masterData.paymentTypes.PaymentType;
import com.zendavel.mallsapp.android.api.models.rewards.Receipt;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.SmartRecyclerAdapter;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.ReceiptListItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * recyclerView, initLinearLayoutManager, setTitle and getFragment are not declared here and come
 * from BaseListFragment.
 */
public class MembershipRewardReceiptUploadFragment extends BaseListFragment {
    /**
     * Used only as the log tag for the file-saving errors in saveReceivedImage.
     */
    private static final String TAG = "checkPermission";
    /**
     * Request codes for the camera capture and the gallery pick. They are kept apart from 10081,
     * which the pickers share, and 5001, which the summary screen uses, so that onActivityResult
     * can tell the results apart.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1889;
    Bitmap slipImage;
    /**
     * Absolute path of the temp file made by createImageFile for the camera. It is read back only
     * for "mobile" payment slips once the camera returns.
     */
    String currentPhotoPath;

    /**
     * The same list instance is handed to ListAdapter, so any edit made here shows in the rows
     * after notifyDataSetChanged. The footer button caps it at five entries.
     */
    ArrayList<Receipt> receiptDataArray = new ArrayList<>();
    @BindView(R.id.btnNext)
    UIButton btnNext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    Unbinder unbinder;
    MembershipRewardReceiptUploadFragmentFooter footer;
    ListAdapter mAdapter;
    private int sessionKeyBundleIndex;
    /**
     * Start at 0.0 until fetchAPI answers. They fall back to 100 and 100000 when the club info
     * can't be read.
     */
    double receiptMaximumAmount, receiptMinimumAmount;
    /**
     * 1-based image slot of the pending upload. It is set by the camera and album callbacks and
     * reset to 0 once the image has been stored.
     */
    int onClickBtn = 0;
    /**
     * Row the pending camera or gallery image belongs to. It is read when the result arrives and
     * again when the file is saved.
     */
    int dataIndex = 0;
    /**
     * Null when the fragment is made with newInstance. When it is set, the date picker has no
     * lower limit and the value is passed on to the summary screen.
     */
    String rejectedSalesHistoryId;
    Bitmap receiptImage1;
    Bitmap receiptImage2;
    String receiptImage1Path = "";
    String receiptImage2Path = "";
    String ePaymentImagePath = "";
    /**
     * True when the pending image is a payment slip, false for a receipt image. It is set by the
     * upload, remove and enlarge listeners and read when the result arrives and when the file is
     * saved.
     */
    boolean isPaymentSlipImg;
    /**
     * Set by dataValidationCheck to the message for the first receipt that fails. The failure
     * dialog in onSubmit shows it.
     */
    String errorMessage = "";
    DatePickerDialog picker;
    /**
     * URI handed to the masking screen. accessCamera sets it to the camera output URI, and a
     * non-mobile gallery slip sets it to the picked URI. After a slip is saved, saveReceivedImage
     * sets it to the image directory's URI.
     */
    Uri slipImageUri;
    /**
     * Static, so every instance shares it. onCreateView resets it and the submit export clears it.
     * Between those points it holds each masked image so the file can be written again at submit.
     */
    private static ArrayList<TempReceivedImage> tempReceivedImages = new ArrayList<>();
    /**
     * Static list filled by fetchAPI_PaymentTypes and handed to the selection screen through its
     * onCreated callback. It stays empty if that fetch never succeeds.
     */
    static List<PaymentType> tempPaymentTypes = new ArrayList<>();

    /**
     * Number of days, counting today, that a new receipt's date may reach back. The default of 1
     * allows today only.
     */
    int receiptSubmissionDuration = 1;
    boolean uploadRequiredReceiptNo = false;
    boolean uploadRequiredReceiptDate = false;
    boolean uploadRequiredReceiptTime = false;

    /**
     * Leaves out the rejectedSalesHistoryId argument, so onCreateView reads it as null.
     */
    public static MembershipRewardReceiptUploadFragment newInstance(int sessionKeyBundleIndex) {
        MembershipRewardReceiptUploadFragment fragment = new MembershipRewardReceiptUploadFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but also carries the id of a rejected sale being submitted again.
     */
    public static MembershipRewardReceiptUploadFragment newInstanceWithRejectedSalesHistoryId(int sessionKeyBundleIndex, String rejectedSalesHistoryId) {
        MembershipRewardReceiptUploadFragment fragment = new MembershipRewardReceiptUploadFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        args.putString("rejectedSalesHistoryId", rejectedSalesHistoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it receiptDataArray and the limits, across configuration
        // changes. The size check in initData then stops a second blank receipt from being added.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Starting each new view with an empty temp list means images masked for an earlier view
        // are never exported.
        tempReceivedImages = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        initLinearLayoutManager();
        setTitle(getString(R.string.receipt_upload_header));
        // Falls back to index 0 when the argument is missing.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
        rejectedSalesHistoryId = getArguments().getString("rejectedSalesHistoryId");

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // fetchAPI starts an asynchronous chain: fetchAPI, then fetchAPI_PaymentTypes, then
        // initReceiptForm. initData runs at once, so the blank receipt is already in the list when
        // the adapter is built. Because onStart runs on every return to this fragment, the chain
        // and the adapter rebuild run again each time.
        this.fetchAPI();
        this.initData();
    }

    void initReceiptForm() {
        // The adapter takes copies of both limits as they stand now. This runs only after fetchAPI
        // has set them, and later changes to the fields don't reach the adapter.
        mAdapter = new ListAdapter(receiptDataArray, receiptMaximumAmount, receiptMinimumAmount, getContext());
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(this.mAdapter);

        footer = new MembershipRewardReceiptUploadFragmentFooter(this.getContext());
        smartRecyclerAdapter.setFooterView(footer);
        recyclerView.setAdapter(smartRecyclerAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(llm);

        // The row's remove button is hidden for row 0 in onBindViewHolder, so the first receipt
        // can never be removed here.
        mAdapter.setRemoveCellListener(position -> {
            receiptDataArray.remove(position);
            showAddMoreReceiptViewChecking();
            mAdapter.notifyDataSetChanged();
        });

        mAdapter.setSelectShopListener(position -> {
            // Starts the shop picker with the row index. onActivityResult reads the row back from
            // the "row" extra under request code 10081.
            startActivityForResult(DetailsActivity.selectShopList(getActivity(), position, sessionKeyBundleIndex, null, null), 10081);
        });

        // receipt date info message, depending on member club
        mAdapter.setReceiptDateMsgListener(() -> {
            // Member club "3" gets its own date-rule text from the cached system params. Every
            // other club gets the general text.
            if (MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub.equals("3")) {
                new AlertDialog.Builder(getContext())
                        .setMessage(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_receiptUploadTransTextBVIC))
                        .setNegativeButton(R.string.btn_ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_receiptUploadTransText))
                        .setNegativeButton(R.string.btn_ok, null)
                        .show();
            }
        });

        // select receipt date
        mAdapter.setSelectDateListener(position -> {
            // The dialog opens on today's date.
            Calendar cldr = Calendar.getInstance();
            int day = cldr.get(Calendar.DAY_OF_MONTH);
            int month = cldr.get(Calendar.MONTH);
            int year = cldr.get(Calendar.YEAR);
            picker = new DatePickerDialog(getContext(),
                    R.style.SpinnerDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, so one is added before
                            // zero-padding. For example, monthOfYear 0 and dayOfMonth 5 become
                            // "01" and "05", which gives a "yyyy-MM-dd" string.
                            monthOfYear = monthOfYear + 1;
                            String monthString = String.valueOf(monthOfYear).length() > 1 ? String.valueOf(monthOfYear) : "0" + monthOfYear;
                            String dayString = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
                            receiptDataArray.get(position).receiptDate = (year) + "-" + monthString + "-" + dayString;
                            mAdapter.notifyDataSetChanged();
                        }
                    }, year, month, day);

            // No future date can be chosen.
            picker.getDatePicker().setMaxDate(cldr.getTimeInMillis());
            // Only new claims get a lower limit. With receiptSubmissionDuration 7 the calendar
            // moves back 6 days, so today and the six days before it can be chosen. With 1 it
            // moves back 0 days and only today is allowed.
            if (this.rejectedSalesHistoryId == null || this.rejectedSalesHistoryId.length() == 0) {
                cldr.add(Calendar.DAY_OF_MONTH, -receiptSubmissionDuration + 1);
                picker.getDatePicker().setMinDate(cldr.getTimeInMillis());
            }
            picker.show();
        });

        // select payment type
        mAdapter.setSelectPaymentListener(position -> {
            // The selection screen gets its callbacks through static fields on
            // SelectionCardFragment, not through the intent. The onCreated callback fills it with
            // the payment types fetched earlier.
            startActivityForResult(OverlayTransparentActivity.newSelectionCardView(getActivity(), "payment"), 10081);
            SelectionCardFragment.OnCreatedCallback = new SelectionCardFragment.OnCreatedCallback() {
                @Override
                public void onCreated(SelectionCardFragment fragment) {
                    fragment.setPaymentSelection(tempPaymentTypes);
                }
            };

            SelectionCardFragment.OnClickPaymentTypeCallback = new SelectionCardFragment.OnClickPaymentTypeCallback() {
                @Override
                public void onClick(String paymentType, String paymentCat, String paymentTypeId) {
                    // Writes the choice into the row captured when the payment button was tapped.
                    Receipt receipt = receiptDataArray.get(position);
                    receipt.paymentType = paymentType;
                    receipt.paymentCat = paymentCat;
                    receipt.paymentTypeId = paymentTypeId;
                    mAdapter.notifyDataSetChanged();
                }
            };
        });

        // select upload image type
        mAdapter.setUploadImageListener((position, clickBtn, isPaymentSlipImg) -> {
            // The upload chooser offers three actions, camera, album and requirements, each wired
            // through its own static callback on SelectionCardFragment.
            startActivityForResult(OverlayTransparentActivity.newSelectionCardView(getActivity(), "upload"), 10081);
            SelectionCardFragment.OnClickCameraBtnCallback = new SelectionCardFragment.OnClickCameraBtnCallback() {
                @Override
                public void onClick() {
                    // The slot, row and image kind are stored before the permission check. If a
                    // permission request is needed, onRequestPermissionsResult later calls
                    // accessCamera, and the result handler still needs these fields.
                    onClickBtn = clickBtn;
                    dataIndex = position;
                    MembershipRewardReceiptUploadFragment.this.isPaymentSlipImg = isPaymentSlipImg;
                    if (checkCameraPermission()) {
                        accessCamera();
                    }
                }

            };

            SelectionCardFragment.OnClickAlbumsBtnCallback = new SelectionCardFragment.OnClickAlbumsBtnCallback() {
                @Override
                public void onClick() {
                    // Same bookkeeping as the camera path. Once permission is granted,
                    // onRequestPermissionsResult calls accessGallery.
                    onClickBtn = clickBtn;
                    dataIndex = position;
                    MembershipRewardReceiptUploadFragment.this.isPaymentSlipImg = isPaymentSlipImg;
                    if (checkGalleryPermission()) {
                        accessGallery();
                    }

                }
            };
            SelectionCardFragment.OnClickRequirementBtnCallback = new SelectionCardFragment.OnClickRequirementBtnCallback() {
                @Override
                public void onClick() {
                    startActivity(DetailsActivity.newMembershipRewardRequirement(getContext()));
                }
            };


        });

        // remove image
        mAdapter.setRemoveImageListener((position, clickBtn, isPaymentSlipImg) -> {
            // clickBtn is a 1-based slot, so slot 2 removes index 1. The path and bitmap are
            // removed together so the two lists stay index-aligned.
            Receipt receipt = receiptDataArray.get(position);
            MembershipRewardReceiptUploadFragment.this.isPaymentSlipImg = isPaymentSlipImg;

            if (isPaymentSlipImg) {
                receipt.path_paymentImg.remove(clickBtn - 1);
                receipt.paymentImg.remove(clickBtn - 1);
            } else {
                receipt.path_receiptImg.remove(clickBtn - 1);
                receipt.receiptImg.remove(clickBtn - 1);
            }

            mAdapter.notifyDataSetChanged();
        });

        // enlarge uploaded receipt image.
        mAdapter.setEnlargeReceiptImgListener((position, clickBtn, isPaymentSlipImg) -> {
            Receipt receipt = receiptDataArray.get(position);
            MembershipRewardReceiptUploadFragment.this.isPaymentSlipImg = isPaymentSlipImg;
            // Enlarging opens the image by its file path, not by the bitmap held in memory.
            String imgPath = isPaymentSlipImg ? receipt.path_paymentImg.get(clickBtn - 1) : receipt.path_receiptImg.get(clickBtn - 1);

            startActivity(DetailsActivity.newZoomImageWithPath(getContext(), imgPath));
        });

        mAdapter.notifyDataSetChanged();

        // The add button does nothing once five receipts exist.
        footer.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiptDataArray.size() < 5) {
                    addBlankReceipt();
                    showAddMoreReceiptViewChecking();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    void fetchAPI_PaymentTypes() {
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        MallAPI api = new MallAPI(this.getContext());
        // The fixed arguments are sent as they stand, together with the member's language, club,
        // id and session key from preferences.
        Call<BaseResponse<MallResponseMasterData>> call = api.getAPIService().getMasterDataWithPaymentTypes("2", PreferenceUtil.getMemberLanguage(getContext()), "8", PreferenceUtil.getMemberClub(getContext()),
                PreferenceUtil.getMemberID(getContext()), PreferenceUtil.getMemberSessionKey(getContext()), "3");
        call.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {

            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                if (response.isSuccessful()) {
                    // The previous payment-type list is replaced only when the response carries a
                    // list, so an empty or partial response keeps whatever list was there.
                    if (response.body().data != null && response.body().data.paymentTypes != null) {
                        tempPaymentTypes = response.body().data.paymentTypes;
                    }
                }
                // The form is built whether the call succeeds or fails, so the screen always
                // appears, possibly with no payment types.
                initReceiptForm();
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
                initReceiptForm();
            }
        });
    }

    void fetchAPI() {
        UILoadingScreen.showLoadingScreen(this.getFragment(), true);
        MallAPI api = new MallAPI(this.getContext());
        // Fetches master data for the stored mall id and for the member club of this fragment's
        // session bundle.
        Call<BaseResponse<MallResponseMasterData>> call = api.getAPIService().getMasterDataWithMemberInfo(PreferenceUtil.getMallId(getContext()),
                MemberManager.getInstance().getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0)).memberClub, "7");
        call.enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {

            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                UILoadingScreen.killLoadingScreen(getFragment());
                // A failed response or a missing club info map falls back to the limits 100 to
                // 100000.
                if (!response.isSuccessful() || response.body().data == null || response.body().data.memberClubInfo == null) {
                    receiptMinimumAmount = 100;
                    receiptMaximumAmount = 100000;
                }

                if (response.isSuccessful() && response.body().data != null && response.body().data.memberClubInfo != null) {
                    Map memberClubInfo = response.body().data.memberClubInfo;
                    // Both keys must be present. Otherwise the limits keep their earlier values,
                    // which is 0.0 on the first load.
                    if (memberClubInfo != null && memberClubInfo.get("receiptMinimumAmount") != null && memberClubInfo.get("receiptMaximumAmount") != null) {
                        // Going through toString lets the map hold either numbers or strings. A
                        // value that isn't numeric makes parseDouble throw NumberFormatException.
                        receiptMinimumAmount = Double.parseDouble(memberClubInfo.get("receiptMinimumAmount").toString());
                        receiptMaximumAmount = Double.parseDouble(memberClubInfo.get("receiptMaximumAmount").toString());
                    }

                    if (memberClubInfo != null && memberClubInfo.containsKey("receiptSubmissionDuration")) {
                        receiptSubmissionDuration = Integer.parseInt(memberClubInfo.get("receiptSubmissionDuration").toString());
                    }
                }

                // Chains to the payment-type fetch, which builds the form in turn.
                fetchAPI_PaymentTypes();
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                UILoadingScreen.killLoadingScreen(getFragment());
                receiptMinimumAmount = 100;
                receiptMaximumAmount = 100000;

                fetchAPI_PaymentTypes();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    void onSubmit() {
        // Below API 33 the check is on WRITE_EXTERNAL_STORAGE, and from API 33 on
        // READ_MEDIA_IMAGES. If the permission is missing, nothing is validated or submitted; the
        // user only gets a dialog that can open the app's settings.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_permissionRequestMessageTitleText))
                    .setMessage(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_permissionRequestMessageText))
                    .setPositiveButton(getString(R.string.btn_go_to_setting), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // open the app's system settings page
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name opens the system
                            // details page for this app.
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_cancel), null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (this.dataValidationCheck()) {
            // Every masked image is written to its file again before the summary opens. The
            // receipts themselves are left unchanged.
            exportTempReceivedImageToStorage();

            // The summary gets the receipts, the session index and the rejected id. If it returns
            // result code 5002, onActivityResult finishes the host activity.
            startActivityForResult(DetailsActivity.MembershipRewardSummary(getContext(), receiptDataArray, sessionKeyBundleIndex, rejectedSalesHistoryId), 5001);
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(errorMessage)
                    .setNegativeButton(R.string.btn_ok, null)
                    .show();

        }
    }

    Boolean amountValidCheck(Receipt receipt) {
        // Expects a numeric string. DataChecking calls this only after checking that amount is
        // non-null and non-empty. Both bounds are inclusive: with 100 and 100000, "50" fails and
        // "100" passes.
        double amount = Double.parseDouble(receipt.amount);
        if (amount >= receiptMinimumAmount && amount <= receiptMaximumAmount) {
            return true;
        }
        return false;
    }

    Boolean dataValidationCheck() {
        Boolean valid = true;
        // Stops at the first failing receipt, so the message always describes the earliest bad
        // row.
        for (int i = 0; i < receiptDataArray.size(); i++) {
            Receipt receipt = receiptDataArray.get(i);
            if (!DataChecking(receipt)) {
                valid = false;
                errorMessage = invalidMessage(receipt);
                break;
            }
        }

        return valid;
    }

    /**
     * The checks run in the same order as in invalidMessage, so the message shown matches the
     * first rule that failed. The date and number rules apply only when the receipt's flags
     * require them.
     */
    Boolean DataChecking(Receipt receipt) {
        if (receipt.shopName == null || receipt.shopName.length() <= 0) return false;
        if (receipt.uploadRequiredReceiptDate && (receipt.receiptDate == null || receipt.receiptDate.length() <= 0)) return false;
        if (receipt.uploadRequiredReceiptNo && (receipt.receiptNo == null || receipt.receiptNo.length() <= 0)) return false;
        if (receipt.amount == null || receipt.amount.length() <= 0) return false;
        if (!amountValidCheck(receipt)) return false;
        if (receipt.paymentType == null || receipt.paymentType.length() <= 0) return false;
        // At least one receipt image and one payment image are required.
        if (receipt.path_receiptImg.size() == 0) return false;
        if (receipt.path_paymentImg.size() == 0) return false;

        return true;
    }

    /**
     * Called only after DataChecking has failed. It returns "" if no rule matches.
     */
    String invalidMessage(Receipt receipt) {
        if (receipt.shopName == null || receipt.shopName.length() <= 0)
            return getContext().getString(R.string.error_shop);
        if (receipt.uploadRequiredReceiptDate && (receipt.receiptDate == null || receipt.receiptDate.length() <= 0))
            return getContext().getString(R.string.error_date);
        if (receipt.uploadRequiredReceiptNo && (receipt.receiptNo == null || receipt.receiptNo.length() <= 0))
            return getContext().getString(R.string.error_no);
        if (receipt.amount == null || receipt.amount.length() <= 0)
            return getContext().getString(R.string.error_amount);
        if (!amountValidCheck(receipt)) {
            // Round-tripping through a String gives the same doubles back. They are formatted with
            // NumberHelper and put in place of the "(min)" and "(max)" markers.
            double min = Double.parseDouble(String.valueOf(receiptMinimumAmount));
            double max = Double.parseDouble(String.valueOf(receiptMaximumAmount));
            return getContext().getString(R.string.error_amount_range).replace("(min)", NumberHelper.formatNumberMoney(min)).replace("(max)", NumberHelper.formatNumberMoney(max));
        } else if (receipt.paymentType == null || receipt.paymentType.length() <= 0)
            return getContext().getString(R.string.error_payment_type);
        else if (receipt.path_receiptImg.size() == 0)
            return getContext().getString(R.string.error_receipt_image);
        else if (receipt.path_paymentImg.size() == 0)
            return getContext().getString(R.string.error_slip_image);
        return "";
    }

    public void initData() {
        // Returning to the fragment keeps the receipts already entered, instead of adding a blank
        // one each time.
        if (receiptDataArray.size() > 0) return;
        addBlankReceipt();
    }

    /**
     * Every list is created empty here because other code calls add, size and remove on them
     * without null checks. A paymentCat of "card" sends slip images through the masking path until
     * a payment type changes it.
     */
    private void addBlankReceipt() {
        Receipt receipt = new Receipt();
        receipt.readTNC = true;
        receipt.uploadRequiredReceiptNo = true;
        receipt.uploadRequiredReceiptDate = true;
        receipt.receiptImg = new ArrayList<>();
        receipt.paymentImg = new ArrayList<>();
        receipt.path_receiptImg = new ArrayList<>();
        receipt.path_paymentImg = new ArrayList<>();
        receipt.paymentCat = "card";
        receiptDataArray.add(receipt);
    }

    public void showAddMoreReceiptViewChecking() {
        // Hides the add-more view every time, whatever the receipt count.
        footer.addMoreReceiptView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or picker changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) return;

        // A 5002 result from the summary closes the host activity. No other branch below matches
        // request code 5001.
        if (requestCode == 5001 && resultCode == 5002) {
            getActivity().finish();
        }

        // A non-cancelled result is assumed to carry data. Missing extras fall back to row 0 and
        // to false for every "required" flag.
        if (requestCode == 10081) {

            String shopName = data.getStringExtra("shopName");
            String shopId = data.getStringExtra("shopId");
            boolean uploadRequiredReceiptDateBool = data.getBooleanExtra("uploadRequiredReceiptDate", false);
            boolean uploadRequiredReceiptNoBool = data.getBooleanExtra("uploadRequiredReceiptNo", false);
            boolean uploadRequiredReceiptTimeBool = data.getBooleanExtra("uploadRequiredReceiptTime", false);
            int selectedRow = data.getIntExtra("row", 0);
            Receipt receipt = receiptDataArray.get(selectedRow);
            receipt.shopId = shopId;
            receipt.shopName = shopName;
            receipt.uploadRequiredReceiptDate = uploadRequiredReceiptDateBool;
            receipt.uploadRequiredReceiptNo = uploadRequiredReceiptNoBool;
            receipt.uploadRequiredReceiptTime = uploadRequiredReceiptTimeBool;

            // Clears a date or receipt number the newly chosen shop doesn't need, so an old value
            // isn't kept. onBindViewHolder sets uploadRequiredReceiptDate back to true on the next
            // bind.
            if (!receipt.uploadRequiredReceiptDate) {
                receipt.receiptDate = "";
            }
            if (!receipt.uploadRequiredReceiptNo) {
                receipt.receiptNo = "";
            }

            mAdapter.notifyDataSetChanged();
        } else if (requestCode == CAMERA_REQUEST) {

            // By this point the camera has written the photo to the file behind slipImageUri and
            // currentPhotoPath.
            Receipt receipt = receiptDataArray.get(dataIndex);
            if (!isPaymentSlipImg) {
                // Receipt images always go to the masking screen. The masked bitmap comes back
                // through the callback, is saved as a file and is appended to the receipt at
                // dataIndex.
                maskingImg(new MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback() {
                    @Override
                    public void onClick(Bitmap image) {
                        saveTempReceivedImage(image, "maskedImage", onClickBtn);
                        mAdapter.notifyDataSetChanged();

                        onClickBtn = 0;
                    }
                }, slipImageUri);

            } else {
                //save photo in local
                if (receipt.paymentCat.equals("mobile")) {
                    // Mobile payment slips skip masking. The camera file's path is stored as it
                    // is, and its bitmap is decoded with EXIF rotation applied.
                    receipt.path_paymentImg.add(currentPhotoPath);
                    Bitmap image = decodeSampledBitmapFromFile(currentPhotoPath);
                    receipt.paymentImg.add(image);
                    mAdapter.notifyDataSetChanged();
                    onClickBtn = 0;
                } else {
                    maskingImg(new MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback() {
                        @Override
                        public void onClick(Bitmap image) {
                            slipImage = image;
                            saveTempReceivedImage(image, "maskedImage", onClickBtn);
                            mAdapter.notifyDataSetChanged();

                            // The slip callbacks reset dataIndex to 0 as well as the slot. The
                            // receipt-image callbacks reset only the slot.
                            dataIndex = 0;
                            onClickBtn = 0;
                        }
                    }, slipImageUri);
                }
            }

        } else if (requestCode == GALLERY_REQUEST) {
            // Looks up the picked image's file path through the MediaStore DATA column. Only
            // mobile payment slips use that path; the masking paths work from the URI.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContext().getContentResolver().query(selectedImage, filePath, null, null, null);
            // Assumes the query returns a cursor with at least one row.
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String imgDecodableString = c.getString(columnIndex);
            c.close();

            Receipt receipt = receiptDataArray.get(dataIndex);
            if (!isPaymentSlipImg) {
                maskingImg(new MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback() {
                    @Override
                    public void onClick(Bitmap image) {
                        saveTempReceivedImage(image, "maskedImage", onClickBtn);

                        mAdapter.notifyDataSetChanged();
                        onClickBtn = 0;
                    }
                }, selectedImage);
            } else {
                if (receipt.paymentCat.equals("mobile")) {
                    Bitmap image = decodeSampledBitmapFromFile(imgDecodableString);
                    receipt.path_paymentImg.add(imgDecodableString);
                    receipt.paymentImg.add(image);
                    mAdapter.notifyDataSetChanged();
                    onClickBtn = 0;
                } else {
                    // Remembers the picked URI before masking a non-mobile gallery slip.
                    slipImageUri = selectedImage;
                    maskingImg(new MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback() {
                        @Override
                        public void onClick(Bitmap image) {
                            slipImage = image;
                            saveTempReceivedImage(image, "maskedImage", onClickBtn);
                            mAdapter.notifyDataSetChanged();

                            dataIndex = 0;
                            onClickBtn = 0;
                        }
                    }, selectedImage);
                }
            }
        }


    }

    private void maskingImg(@Nullable MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback onClickDoneBtnCallback, Uri image) {
        // The masking screen is opened with startActivity, so no activity result comes back. The
        // masked bitmap reaches this fragment only through the static callback set just after.
        Intent intent = DetailsActivity.maskReceiptFragment(getContext(), image);
        startActivity(intent);
        MembershipRewardMaskReceiptFragment.OnClickDoneBtnCallback = onClickDoneBtnCallback;
    }

    /**
     * Binds each Receipt to a ReceiptListItemCell row and routes the row's taps through nine
     * listener interfaces. A tap whose listener is still null is ignored.
     */
    static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        Context mcontext;
        double maxAmount, minAmount;
        private tncBoxListener tncBoxListener;
        private removeCellListener removeCellListener;
        private selectShopListener selectShopListener;
        private selectDateListener selectDateListener;
        private selectPaymentListener selectPaymentListener;
        private uploadImageListener uploadImageListener;
        private removeImageListener removeImageListener;
        private enlargeReceiptImgListener enlargeReceiptImgListener;
        private receiptDateMsgListener receiptDateMsgListener;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ReceiptListItemCell cell;
            /**
             * Each holder keeps its watchers so they can be detached when it is rebound. Otherwise
             * an old watcher would keep writing into the receipt the holder showed before.
             */
            TextWatcher amountWatcher, receiptNoWatcher;

            public ViewHolder(ReceiptListItemCell v) {
                super(v);
                cell = v;
            }
        }


        /**
         * The same list instance as the fragment's receiptDataArray, so edits on either side are
         * shared.
         */
        List<Receipt> receipt;

        public ListAdapter(List<Receipt> receipt, double maxAmount, double minAmount, Context context) {
            super();
            this.mcontext = context;
            this.receipt = receipt;
            this.maxAmount = maxAmount;
            this.minAmount = minAmount;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ReceiptListItemCell cell = new ReceiptListItemCell(parent.getContext());
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Receipt item = receipt.get(position);
            // Every bind forces the date to be required, overriding the flag set by the shop
            // picker.
            item.uploadRequiredReceiptDate = true;
            // The old watchers are removed before configureCellWithData fills the fields.
            // Otherwise filling them would fire the old watchers and write this row's text into
            // another receipt.
            if (holder.amountWatcher != null) holder.cell.amount.removeTextChangedListener(holder.amountWatcher);
            if (holder.receiptNoWatcher != null) holder.cell.receiptNo.removeTextChangedListener(holder.receiptNoWatcher);
            holder.cell.configureCellWithData(item);

            // Row 0 is labelled "01" and row 4, the last allowed, is labelled "05".
            String string = "0" + (position + 1);
            holder.cell.receiptCount.setText(string);

            if (position > 0) {
                holder.cell.btnRemove.setVisibility(View.VISIBLE);
            } else {
                holder.cell.btnRemove.setVisibility(View.GONE);
            }

            // Amount check
            setAmountValidation(holder, item);
            holder.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher keeps the field in the form "$ " followed by digits, and stores
                    // only plain digits in the receipt.
                    String string = s.toString().replace("$ ", "");

                    Boolean validNumeric = Pattern.matches("[0-9]+", string);

                    try {
                        // When the prefix is missing, for example on a first keystroke "5", the
                        // text is rewritten as "$ 5", or as just "$ " if it isn't numeric. The
                        // cursor then moves to the end. That setText fires this watcher again, and
                        // the second run takes the else branch.
                        if (!s.toString().startsWith("$ ")) {
                            if (validNumeric) {
                                holder.cell.amount.setText("$ " + string);
                            } else {
                                holder.cell.amount.setText("$ ");
                            }
                            Selection.setSelection(holder.cell.amount.getText(), holder.cell.amount.getText().length());
                        } else {
                            if (validNumeric) {
                                // Up to nine digits always fit in an int: 999,999,999 is below
                                // 2,147,483,647. Parsing drops leading zeros, so "007" is stored
                                // as "7". Ten or more digits bring back the last stored amount.
                                if (string.length() > 0 && string.length() < 10) {
                                    int number = Integer.parseInt(string);
                                    item.amount = String.valueOf(number);
                                } else {
                                    holder.cell.amount.setText("$ " + item.amount);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        holder.cell.amount.setText("$ ");
                        ex.printStackTrace();
                    }
                }
            };
            holder.cell.amount.addTextChangedListener(holder.amountWatcher);
            // Listener
            holder.receiptNoWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The receipt number is copied into the item on every change, with no trimming
                    // or checks.
                    item.receiptNo = (s.toString());
                }
            };
            holder.cell.receiptNo.addTextChangedListener(holder.receiptNoWatcher);

            holder.cell.btnSelectShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is the row index passed to every listener
                    // below.
                    if (selectShopListener != null) selectShopListener.onClick(position);
                }
            });

            holder.cell.btnSelectReceiptDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectDateListener != null) selectDateListener.onClick(position);
                }
            });

            holder.cell.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeCellListener != null) removeCellListener.onClick(position);
                }
            });

            holder.cell.btnSelectPaymentType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectPaymentListener != null) selectPaymentListener.onClick(position);
                }
            });

            holder.cell.btnUpload1stReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (uploadImageListener != null)
                        uploadImageListener.onClick(position, 1, false);
                }
            });

            holder.cell.btnUpload2ndReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (uploadImageListener != null)
                        uploadImageListener.onClick(position, item.receiptImg.size() + 1, false);
                }
            });

            holder.cell.btnUploadEPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (uploadImageListener != null) uploadImageListener.onClick(position, 1, true);
                }
            });

            holder.cell.btnUploadOtherPaymentSlip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (uploadImageListener != null)
                        uploadImageListener.onClick(position, item.paymentImg.size() + 1, true);
                }
            });

            //REMOVE RECEIPT/SLIP IMAGE
            holder.cell.btn_removeReceipt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The five remove buttons map fixed slots 1 to 5 onto list indexes 0 to 4.
                    if (removeImageListener != null) removeImageListener.onClick(position, 1, false);
                }
            });
            holder.cell.btn_removeReceipt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 2, false);
                }
            });
            holder.cell.btn_removeReceipt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 3, false);
                }
            });
            holder.cell.btn_removeReceipt_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 4, false);
                }
            });
            holder.cell.btn_removeReceipt_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 5, false);
                }
            });
            holder.cell.btn_removeSlip_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 1, true);
                }
            });
            holder.cell.btn_removeSlip_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 2, true);
                }
            });
            holder.cell.btn_removeSlip_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 3, true);
                }
            });
            holder.cell.btn_removeSlip_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 4, true);
                }
            });
            holder.cell.btn_removeSlip_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImageListener != null) removeImageListener.onClick(position, 5, true);
                }
            });

            // ENLARGE UPLOADED RECEIPT IMAGE
            holder.cell.receiptImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 1, false);
                }
            });

            holder.cell.receiptImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 2, false);
                }
            });

            holder.cell.receiptImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 3, false);
                }
            });

            holder.cell.receiptImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 4, false);
                }
            });

            holder.cell.receiptImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 5, false);
                }
            });

            holder.cell.slipImage_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 1, true);
                }
            });

            holder.cell.slipImage_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 2, true);
                }
            });

            holder.cell.slipImage_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 3, true);
                }
            });

            holder.cell.slipImage_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 4, true);
                }
            });

            holder.cell.slipImage_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enlargeReceiptImgListener != null)
                        enlargeReceiptImgListener.onClick(position, 5, true);
                }
            });

            holder.cell.btnReceiptDateMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (receiptDateMsgListener != null)
                        receiptDateMsgListener.onClick();
                }
            });


            holder.cell.fp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the cell's current acceptance state.
                    if (tncBoxListener != null) tncBoxListener.onClick(position, !holder.cell.acceptTnc);
                }
            });
        }

        private void setAmountValidation(ViewHolder holder, Receipt item) {
            // On losing focus, the amount is checked against the limits: out of range shows a
            // dialog, in range stores it and shows it formatted. On gaining focus, the formatting
            // is stripped so the user edits plain digits.
            holder.cell.amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String enteringAmountPrefixSignRemoved = holder.cell.amount.getText().toString().replace("$ ", "");
                        Boolean validNumberic = Pattern.matches("[0-9]+", enteringAmountPrefixSignRemoved);
                        // An empty or non-numeric amount is left alone here; DataChecking reports
                        // it at submit.
                        if (!validNumberic || enteringAmountPrefixSignRemoved.length() <= 0)
                            return;
                        double enteringAmount = Double.parseDouble(enteringAmountPrefixSignRemoved);
                        // With limits 100 and 100000, "$ 50" shows the range dialog. The watcher
                        // has already stored "50" in the item, so submit still rejects it.
                        if (enteringAmount < minAmount || enteringAmount > maxAmount) {
                            double min = Double.parseDouble(String.valueOf(minAmount));
                            double max = Double.parseDouble(String.valueOf(maxAmount));
                            String string = mcontext.getString(R.string.error_amount_range).replace("(min)", NumberHelper.formatNumberMoney(min)).replace("(max)", NumberHelper.formatNumberMoney(max));
                            new AlertDialog.Builder(mcontext)
                                    .setMessage(string)
                                    .setNegativeButton(R.string.btn_ok, null)
                                    .show();
                        } else {
                            item.amount = enteringAmountPrefixSignRemoved;
                            holder.cell.amount.setText("$ " + NumberHelper.formatNumberMoney(Double.parseDouble(enteringAmountPrefixSignRemoved)));
                            view.clearFocus();
                        }
                    } else {
                        String s = holder.cell.amount.getText().toString().replace("$ ", "");
                        // Commas are removed before the text is set again. That setText fires the
                        // amount watcher, which stores the digits.
                        s = s.replace(",", "");
                        holder.cell.amount.setText("$ " + s);
                    }
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return receipt.size();
        }

        public void setSelectShopListener(selectShopListener listener) {
            this.selectShopListener = listener;
        }

        public void setSelectDateListener(selectDateListener listener) {
            this.selectDateListener = listener;
        }

        public void setSelectPaymentListener(selectPaymentListener listener) {
            this.selectPaymentListener = listener;
        }

        public void setUploadImageListener(uploadImageListener listener) {
            this.uploadImageListener = listener;
        }

        public void setRemoveImageListener(removeImageListener listener) {
            this.removeImageListener = listener;
        }

        public void setRemoveCellListener(removeCellListener listener) {
            this.removeCellListener = listener;
        }

        public void setTncBoxListener(tncBoxListener listener) {
            this.tncBoxListener = listener;
        }

        public void setEnlargeReceiptImgListener(enlargeReceiptImgListener listener) {
            this.enlargeReceiptImgListener = listener;
        }

        public void setReceiptDateMsgListener(receiptDateMsgListener listener) {
            this.receiptDateMsgListener = listener;
        }

        public interface selectShopListener {
            void onClick(int position);
        }

        public interface selectDateListener {
            void onClick(int position);
        }

        public interface selectPaymentListener {
            void onClick(int position);
        }

        public interface uploadImageListener {
            void onClick(int position, int clickBtn, boolean isPaymentSlipImg);
        }

        public interface removeImageListener {
            void onClick(int position, int clickBtn, boolean isPaymentSlipImg);
        }

        public interface tncBoxListener {
            void onClick(int position, boolean acceptTnc);
        }

        public interface removeCellListener {
            void onClick(int position);
        }

        public interface enlargeReceiptImgListener {
            void onClick(int position, int clickBtn, boolean isPaymentSlipImg);
        }

        public interface receiptDateMsgListener {
            void onClick();
        }
    }

    private void exportTempReceivedImageToStorage() {
        // The flag passed is false, so each file is rewritten under its recorded name without
        // adding another path or bitmap to a receipt.
        for (TempReceivedImage image : tempReceivedImages) {
            saveReceivedImage(image.bitmap, image.imageName, image.onClickBtn, image.filename, false);
        }

        tempReceivedImages = new ArrayList<>();
    }

    private void saveTempReceivedImage(Bitmap bitmap, String imageName, int onClickBtn) {
        // The name is imageName_yyyyMMddHHmmss_N.jpeg. N is one more than the size of the matching
        // list on the first receipt, for example "maskedImage_<timestamp>_2.jpeg" when that list
        // holds one entry.
        String filename = imageName
                + '_'
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + '_'
                + (isPaymentSlipImg ? receiptDataArray.get(0).path_paymentImg.size() + 1 : receiptDataArray.get(0).path_receiptImg.size() + 1)
                + ".jpeg";

        Boolean isNewFile = true;
        // A name already held is not added again, but the file is still written and the receipt is
        // still updated below.
        for (TempReceivedImage image : tempReceivedImages) {
            if (image.filename.equals(filename)) {
                isNewFile = false;
            }
        }

        if (isNewFile) tempReceivedImages.add(new TempReceivedImage(imageName, bitmap, onClickBtn, filename));

        // The flag is true, so the file is written and its path and bitmap are appended to the
        // receipt at dataIndex.
        this.saveReceivedImage(bitmap, imageName, onClickBtn, filename, true);
    }

    private void saveReceivedImage(Bitmap bitmap, String imageName, int onClickBtn, String filename, boolean flag) {
        try {
            File docsStorage = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The "." child resolves to the app's external pictures directory itself.
            File dir = new File(docsStorage.getPath(), ".");
            if (!dir.exists()) dir.mkdirs();
            // A generated name is used only when filename is null. Both callers here pass a name.
            String name = filename == null ? imageName
                    + '_'
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + '_'
                    + (isPaymentSlipImg ? receiptDataArray.get(0).path_paymentImg.size() + 1 : receiptDataArray.get(0).path_receiptImg.size() + 1)
                    + ".jpeg" : filename;

            File dest = new File(dir, (name));
            FileOutputStream destStream = new FileOutputStream(dest);

            // Writes the bitmap as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, destStream);

            {
                destStream.close();
                // The URI is built for the directory, not the file. Only the slip branch keeps it,
                // in slipImageUri.
                Uri imageUri = FileProvider.getUriForFile(getContext(), "com.timessquare.provider", dir);
                Receipt receipt = receiptDataArray.get(dataIndex);

                if (flag) {
                    if (isPaymentSlipImg) {
                        slipImageUri = imageUri;
                        // A slip stores the in-memory bitmap. A receipt image is decoded again
                        // from disk using slot onClickBtn minus 1: with onClickBtn 2 it reads
                        // index 1, which is the path just added when one image was already there.
                        receipt.paymentImg.add(bitmap);
                        receipt.path_paymentImg.add(dest.getAbsolutePath());
                    } else {
                        receipt.path_receiptImg.add(dest.getAbsolutePath());
                        Bitmap image = decodeSampledBitmapFromFile(receipt.path_receiptImg.get(onClickBtn - 1));
                        receipt.receiptImg.add(image);
                    }
                }
            }
        } catch (FileNotFoundException ex) {
            // A failed write is only logged, and the receipt gets no new entry.
            Log.e(TAG, "Saving received message failed with", ex);
        } catch (IOException e) {
            Log.e(TAG, "Saving received message failed with", e);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts a generated part between the prefix and the ".jpg" suffix, so each
        // capture gets a new file even within the same second.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    final void accessCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The photo file is shared through FileProvider so the camera app can write to it. If
            // the file can't be created, the camera is simply not launched.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "com.timessquare.provider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            slipImageUri = photoURI;
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    final void accessGallery() {
        // Picks from the shared external images collection. The result arrives under
        // GALLERY_REQUEST.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST);
    }


    final boolean checkCameraPermission() {
        // Both the camera and the storage or media permission must be granted. If either is
        // missing, both are requested with code 1 and false is returned, so the caller waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android 12 or below
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else {
            // Android 13 or above
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 1);
                return false;
            }

        }
        return true;
    }

    final boolean checkGalleryPermission() {
        // Same rule as checkCameraPermission, including the camera permission, but requested with
        // code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android 12 or below
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                return false;
            }
        } else {
            // Android 13 or above
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 2);
                return false;
            }

        }

        return true;
    }

    //handled permission Result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 continues once the camera permission is granted, without checking storage again.
        // If the camera is denied, control falls to the final else and shows the toast. Code 2
        // checks only the storage or media permission and shows no toast when it is denied.
        if (requestCode == 1 && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            accessCamera();
        } else if (requestCode == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Android 12 or below
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    accessGallery();
                }
            } else {
                // Android 13 or above
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    accessGallery();
                }

            }
        } else {
            Toast.makeText(getContext(), "WE NEED PERMISSION", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the full-size image rotated by its EXIF orientation. If decoding fails it returns
     * null, and if rotating fails it returns the unrotated bitmap.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imgPath) {
        Bitmap realImage = null;

        realImage = BitmapFactory.decodeFile(imgPath);

        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float exifDegree = exifToDegrees(exifOrientation);
            Matrix mat = new Matrix();
            mat.postRotate(exifDegree);
            // A new bitmap is made only when a rotation is needed.
            if (exifDegree != 0) {
                realImage = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), mat, true);
            }

        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realImage;
    }

    /**
     * Only the three plain rotations map to degrees; every other EXIF orientation, mirrored ones
     * included, gives 0.
     */
    private static float exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @Override
    protected String tag() {
        // Fixed tag string this fragment reports to BaseListFragment.
        return "reward_receipt_upload";
    }

    @Override
    public int getLayoutID() {
        // Layout inflated for this fragment, which holds btnNext and empty_layout.
        return R.layout.fragment_member_reward_receipt_upload;
    }

}
