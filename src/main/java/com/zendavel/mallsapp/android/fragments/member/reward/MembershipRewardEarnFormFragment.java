/*
 * Collects one receipt claim for a reward campaign and hands it to a summary screen. The claim has
 * a shop chosen on a shop list screen, a receipt date from a date picker, a typed receipt number
 * and amount, up to two receipt photos and one e-payment photo. Each upload button shows an
 * overlay with cached text, records in onClickBtn which image slot it is filling, and opens a
 * gallery-or-camera chooser. onActivityResult writes the returned file path into that slot and
 * shows its tick. If a permission is missing, the launch waits for onRequestPermissionsResult, and
 * onSubmit opens the summary only when every required value is present.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import static androidx.core.app.ActivityCompat.checkSelfPermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MembershipRewardEarnFormFragment extends BaseFragment {

    @BindView(R.id.shopName)
    UIEditText shopName;
    @BindView(R.id.receiptDate)
    UIEditText receiptDate;
    @BindView(R.id.receiptNo)
    UIEditText receiptNo;
    @BindView(R.id.amount)
    UIEditText amount;
    @BindView(R.id.btnSubmit)
    UIButton btnSubmit;
    @BindView(R.id.btnSelectShopName)
    UIButton btnSelectShopName;
    @BindView(R.id.btnSelectReceiptDate)
    UIButton btnSelectReceiptDate;
    @BindView(R.id.btnUpload1stReceipt)
    UIButton btnUpload1stReceipt;

    @BindView(R.id.btnUpload2ndReceipt)
    UIButton btnUpload2ndReceipt;

    @BindView(R.id.btnUploadEPayment)
    UIButton btnUploadEPayment;

    @BindView(R.id.tickImageView1)
    ImageView tickImageView1;

    @BindView(R.id.tickImageView2)
    ImageView tickImageView2;

    @BindView(R.id.ePaymentTickImageView)
    ImageView ePaymentTickImageView;

    /**
     * Read from the arguments in onCreateView, defaulting to 0, and passed on to both the shop
     * list and the summary screen.
     */
    private int sessionKeyBundleIndex;

    /**
     * Kept so onDestroyView can release the bound view fields.
     */
    Unbinder unbinder;

    DatePickerDialog picker;

    private final static String TAG = "checkPermission";
    /**
     * Set by createImageFile just before the camera is launched, and read back in
     * onActivityResult, because the camera result carries no path of its own.
     */
    String currentPhotoPath;

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1889;

    /**
     * Image slot that the next camera or gallery result fills: 1 is the first receipt, 2 the
     * second receipt, 3 the e-payment image. It is reset to 0 once a result is stored. Any value
     * other than 1 or 2, including 0, falls into the e-payment branch.
     */
    int onClickBtn = 0;

    /**
     * Filled only by the shop picker and the date picker. onSubmit checks these fields, not the
     * text boxes, and an empty string means not chosen yet.
     */
    String form_shopName = "";
    String form_receiptDate = "";
    /**
     * Empty until an image result is stored for that slot; onSubmit treats empty as missing.
     */
    String receiptImage1Path = "";
    String receiptImage2Path = "";
    String ePaymentImagePath = "";
    String selectedShopId = "";
    /**
     * Overlay title and message, loaded from cached system params each time the view is created
     * and read when an upload button is clicked.
     */
    String tncDialogTilte = "";
    String tncDialogMsg = "";

    @Override
    protected String tag() {
        return "happy_reward_earn_form";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_reward_earn_form;
    }

    /**
     * The index goes into the arguments Bundle, which the platform restores when it recreates the
     * fragment, so onCreateView can read it back.
     */
    public static MembershipRewardEarnFormFragment newInstance(int sessionKeyBundleIndex) {
        MembershipRewardEarnFormFragment fragment = new MembershipRewardEarnFormFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before the listeners below are attached, since each listener goes
        // through a bound field.
        unbinder = ButterKnife.bind(this, view);

        this.setTitle("Happy Reward campaign");

        getHappyRewardUploadImageTitle();
        getHappyRewardUploadImageMessage();

        // Assumes the fragment was built through newInstance, so getArguments holds this key.
        sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        btnSelectShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked shop comes back to onActivityResult under request code 10081,
                // carrying shopName and shopId extras.
                startActivityForResult(DetailsActivity.selectShopList(getActivity(), 0, sessionKeyBundleIndex, null, null), 10081);
            }
        });

        btnSelectReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Calendar seeds the picker with today and, through setMaxDate, stops any
                // later day from being chosen.
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                // date picker dialog
                picker = new DatePickerDialog(getContext(), R.style.SpinnerDatePickerStyle,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String monthString = "";
                                // The picker's month is zero-based, so 1 is added and single
                                // digits get a leading zero. For example, monthOfYear 8 gives
                                // "09", and dayOfMonth 5 gives "05".
                                monthString = String.valueOf(monthOfYear + 1).length() > 1 ? String.valueOf(monthOfYear + 1) : "0" + (monthOfYear + 1);
                                String dateString = "";
                                dateString = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + (dayOfMonth);
                                receiptDate.setText(year + "-" +
                                        monthString + "-" + dateString);
                                // Kept apart from the text box so that onSubmit checks the value
                                // that was actually picked.
                                form_receiptDate = year + "-" + monthString + "-" + dateString;
                            }
                        }, mYear, mMonth, mDay);
                picker.getDatePicker().setMaxDate(c.getTimeInMillis());
                picker.show();

            }
        });

        btnUpload1stReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OverlayActivity.newOverlayIntentDialog(
                        getContext(),
                        tncDialogTilte,
                        tncDialogMsg,
                        0,
                        getString(R.string.btn_ok)
                );
                // The overlay activity is started first. The chooser dialog is then shown on this
                // fragment's activity, and onClickBtn is set before it so the result lands in the
                // first-receipt slot.
                startActivity(intent);
                onClickBtn = 1;
                startDialog();
            }
        });

        btnUpload2ndReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OverlayActivity.newOverlayIntentDialog(
                        getContext(),
                        tncDialogTilte,
                        tncDialogMsg,
                        0,
                        getString(R.string.btn_ok)
                );
                startActivity(intent);
                // Marks the second-receipt slot before the chooser is shown.
                onClickBtn = 2;
                startDialog();
            }
        });

        btnUploadEPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OverlayActivity.newOverlayIntentDialog(
                        getContext(),
                        tncDialogTilte,
                        tncDialogMsg,
                        0,
                        getString(R.string.btn_ok)
                );
                startActivity(intent);
                // Marks the e-payment slot before the chooser is shown.
                onClickBtn = 3;
                startDialog();
            }
        });

        return view;
    }

    private void getHappyRewardUploadImageTitle() {
        String value = CacheHelper.getCachedSystemParamsWithKey(this.getContext(), ActiveSystemParam.ASPR_happyRewardUploadImageTitle);
        tncDialogTilte = value;
    }

    private void getHappyRewardUploadImageMessage() {
        String value = CacheHelper.getCachedSystemParamsWithKey(this.getContext(), ActiveSystemParam.ASPR_happyRewardUploadImageMessage);
        tncDialogMsg = value;
    }

    /**
     * The positive button leads to the gallery and the negative button to the camera. Each
     * launches at once only if its permission check passes. Otherwise the check has already
     * requested permissions, and the launch happens in onRequestPermissionsResult.
     */
    private void startDialog()  {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Image");

        myAlertDialog.setPositiveButton("Choose From Gallery", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                if (checkGalleryPermission()) {
                    accessGallery();
                }
            }
        });

        myAlertDialog.setNegativeButton("Take Photo", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                if (checkCameraPermission()) {
                    accessCamera();
                }
            }
        });
        myAlertDialog.show();
    }

    /**
     * The checks stop at the first missing value. A filled form needs a shop, a date, a receipt
     * number, an amount, at least one of the two receipt images and the e-payment image. An
     * incomplete form leaves the screen as it is.
     */
    void onSubmit() {
        boolean hasIncompleteForm = false;
        if (form_shopName.length() <= 0) {
            hasIncompleteForm = true;
        } else if (form_receiptDate.length() <= 0) {
            hasIncompleteForm = true;
        } else if (receiptNo.getText().toString().length() <= 0) {
            hasIncompleteForm = true;
        } else if (amount.getText().toString().length() <= 0) {
            hasIncompleteForm = true;
        } else if (receiptImage1Path.length() <= 0 && receiptImage2Path.length() <= 0) {
            hasIncompleteForm = true;
        } else if (ePaymentImagePath.length() <= 0) {
            hasIncompleteForm = true;
        }

        if (hasIncompleteForm == false) {
            // The shop id travels together with the shop name, both taken from the shop picker
            // result.
            startActivity(DetailsActivity.newMembershipRewardSummary(
                    this.getActivity(),
                    form_shopName,
                    form_receiptDate,
                    selectedShopId,
                    receiptNo.getText().toString(),
                    amount.getText().toString(),
                    receiptImage1Path,
                    receiptImage2Path,
                    ePaymentImagePath,
                    sessionKeyBundleIndex
            ));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves all fields unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // For non-cancelled results, data is expected to be non-null and to carry the shop extras.
        if (requestCode == 10081) {
            String shopName = data.getStringExtra("shopName");
            String shopId = data.getStringExtra("shopId");
            form_shopName = shopName;
            this.shopName.setText(shopName);
            selectedShopId = shopId;

        } else if (requestCode == CAMERA_REQUEST) {
            // The camera has written its image to the file made by createImageFile, so that file's
            // path is stored.
            if (onClickBtn == 1) {
                receiptImage1Path = currentPhotoPath;
                tickImageView1.setVisibility(View.VISIBLE);
                // The second-receipt button is shown only after the first receipt slot is filled.
                btnUpload2ndReceipt.setVisibility(View.VISIBLE);
            } else if (onClickBtn == 2) {
                receiptImage2Path = currentPhotoPath;
                tickImageView2.setVisibility(View.VISIBLE);
            } else {
                ePaymentImagePath = currentPhotoPath;
                ePaymentTickImageView.setVisibility(View.VISIBLE);
            }
            onClickBtn = 0;
        } else if (requestCode == GALLERY_REQUEST) {
            // The picked content URI is turned into a file path by reading the MediaStore DATA
            // column.
            Uri contentUri = data.getData();
            String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};

            Cursor cursor = getContext().getContentResolver().query(contentUri, filePathColumn, null, null, null);
            // With no cursor, no row or no such column, nothing is stored and onClickBtn keeps its
            // value.
            if (cursor == null) {
                return;
            }
            String imagePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }
            } finally {
                // Closing in finally releases the cursor even if reading the row throws.
                cursor.close();
            }
            if (imagePath == null) {
                return;
            }

            if (onClickBtn == 1) {
                receiptImage1Path = imagePath;
                tickImageView1.setVisibility(View.VISIBLE);
                btnUpload2ndReceipt.setVisibility(View.VISIBLE);
            } else if (onClickBtn == 2) {
                receiptImage2Path = imagePath;
                tickImageView2.setVisibility(View.VISIBLE);
            } else {
                ePaymentImagePath = imagePath;
                ePaymentTickImageView.setVisibility(View.VISIBLE);
            }
            onClickBtn = 0;
        }
    }

    /**
     * Nothing is launched if no app handles image capture or if the file cannot be created, and
     * onClickBtn then keeps its value.
     */
    private void accessCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider needs this authority to match a provider declared in the app
                // manifest. The camera app writes into the resulting content URI.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.zendavel.mallsapp.android.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private void accessGallery() {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        // The chosen image returns to onActivityResult under GALLERY_REQUEST.
        startActivityForResult(galleryIntent, GALLERY_REQUEST);
    }

    private boolean checkCameraPermission() {
        // Below API 33 (TIRAMISU) the pair is camera plus write-external-storage; from 33 on it is
        // camera plus READ_MEDIA_IMAGES. If either is missing, both are requested with code 1 and
        // false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[2];
                permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permission[1] = Manifest.permission.CAMERA;
                requestPermissions(permission, 1);
                return false;
            }
        } else {
            if (checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(this.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[2];
                permission[0] = Manifest.permission.READ_MEDIA_IMAGES;
                permission[1] = Manifest.permission.CAMERA;
                requestPermissions(permission, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the same pair as checkCameraPermission, but requests with code 2 so that the result
     * handler opens the gallery instead of the camera.
     */
    private boolean checkGalleryPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[2];
                permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permission[1] = Manifest.permission.CAMERA;
                requestPermissions(permission, 2);
                return false;
            }
        } else {
            if (checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(this.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[2];
                permission[0] = Manifest.permission.READ_MEDIA_IMAGES;
                permission[1] = Manifest.permission.CAMERA;
                requestPermissions(permission, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 only needs CAMERA to be granted here before it launches the
                // camera. Otherwise it shows a toast.
                if (checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    accessCamera();
                } else {
                    Toast.makeText(this.getContext(), "WE NEED PERMISSION", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                // Request code 2 checks only the storage or media permission for the running API
                // level. When that is denied it does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        accessGallery();
                    }
                } else {
                    if (checkSelfPermission(this.getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        accessGallery();
                    }
                }
                break;

            // Any other request code only shows the toast.
            default:
                Toast.makeText(this.getContext(), "WE NEED PERMISSION", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so they must not be used after this point.
        unbinder.unbind();
    }

    /**
     * Creates an empty file in the app's external Pictures directory, named JPEG_ plus a
     * second-resolution timestamp and an underscore. createTempFile then adds a unique part and
     * ".jpg", so two shots in the same second still get different files. As a side effect it sets
     * currentPhotoPath, which the camera branch of onActivityResult relies on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
