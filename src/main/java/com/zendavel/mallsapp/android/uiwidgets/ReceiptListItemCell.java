/*
 * Builds one receipt entry form as a LinearLayout. The constructor inflates a layout into the
 * cell, binds its child views and draws the checkbox icon from acceptTnc. Callers then pass a
 * Receipt to configureCellWithData. It copies non-empty text values into the inputs, shows one
 * thumbnail card per receipt image up to five, and hands the payment images to
 * slipUploadViewControl, which follows the same slot pattern. Every thumbnail is cut to the top
 * half of its bitmap, and card and button visibility is reset on each configure call before the
 * new images are applied.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Receipt;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ReceiptListItemCell extends LinearLayout {

    /**
     * Holds the result of inflate with this cell as the root. Because the layout is attached,
     * inflate returns the root, so this refers to the cell itself.
     */
    View view;

    @BindView(R.id.fp_icon_bg)
    public RelativeLayout fpIconBg;

    @BindView(R.id.fp_icon)
    public ImageView fpIcon;

    @BindView(R.id.btnRemove)
    public ImageView btnRemove;

    /**
     * Upload and selection buttons are only shown or hidden here; click handling must be wired by
     * the caller.
     */
    @BindView(R.id.btnSelectShopName)
    public UIButton btnSelectShopName;
    @BindView(R.id.btnSelectReceiptDate)
    public UIButton btnSelectReceiptDate;
    @BindView(R.id.btnUpload1stReceipt)
    public UIButton btnUpload1stReceipt;
    @BindView(R.id.btnUpload2ndReceipt)
    public UIButton btnUpload2ndReceipt;
    /**
     * Wraps the add-another-receipt control. It is shown once the first receipt image exists and
     * hidden again when the fifth slot is filled.
     */
    @BindView(R.id.btnUpload2ndReceipt_view)
    public ConstraintLayout btnUpload2ndReceipt_view;

    @BindView(R.id.btnReceiptDateMsg)
    public UIButton btnReceiptDateMsg;
    @BindView(R.id.btnSelectPaymentType)
    public UIButton btnSelectPaymentType;
    @BindView(R.id.btnUploadEPayment)
    public UIButton btnUploadEPayment;
    @BindView(R.id.btnUploadOtherPaymentSlip)
    public UIButton btnUploadOtherPaymentSlip;
    @BindView(R.id.btnUploadOtherPaymentSlip_view)
    public ConstraintLayout btnUploadOtherPaymentSlip_view;
    /**
     * The remove buttons for receipts and slips are never referenced in this class; they are bound
     * only so outside code can reach them.
     */
    @BindView(R.id.btn_removeReceipt_1)
    public UIButton btn_removeReceipt_1;
    @BindView(R.id.btn_removeReceipt_2)
    public UIButton btn_removeReceipt_2;
    @BindView(R.id.btn_removeReceipt_3)
    public UIButton btn_removeReceipt_3;
    @BindView(R.id.btn_removeReceipt_4)
    public UIButton btn_removeReceipt_4;
    @BindView(R.id.btn_removeReceipt_5)
    public UIButton btn_removeReceipt_5;

    @BindView(R.id.btn_removeSlip_1)
    public UIButton btn_removeSlip_1;
    @BindView(R.id.btn_removeSlip_2)
    public UIButton btn_removeSlip_2;
    @BindView(R.id.btn_removeSlip_3)
    public UIButton btn_removeSlip_3;
    @BindView(R.id.btn_removeSlip_4)
    public UIButton btn_removeSlip_4;
    @BindView(R.id.btn_removeSlip_5)
    public UIButton btn_removeSlip_5;

    /**
     * Each ImageView pairs with the CardView of the same number below, and index i of receiptImg
     * fills slot i + 1.
     */
    @BindView(R.id.receiptImage1)
    public ImageView receiptImage1;
    @BindView(R.id.receiptImage2)
    public ImageView receiptImage2;
    @BindView(R.id.receiptImage3)
    public ImageView receiptImage3;
    @BindView(R.id.receiptImage4)
    public ImageView receiptImage4;
    @BindView(R.id.receiptImage5)
    public ImageView receiptImage5;


    @BindView(R.id.ePaymentHeaderView)
    public UITextView ePaymentHeaderView;

    @BindView(R.id.ePaymentInstructionView)
    public UITextView ePaymentInstructionView;

    /**
     * Slip slots mirror the receipt slots, with paymentImg index i filling slipImage_(i + 1)
     * inside slipImageView_(i + 1).
     */
    @BindView(R.id.slipImage_1)
    public ImageView slipImage_1;
    @BindView(R.id.slipImage_2)
    public ImageView slipImage_2;
    @BindView(R.id.slipImage_3)
    public ImageView slipImage_3;
    @BindView(R.id.slipImage_4)
    public ImageView slipImage_4;
    @BindView(R.id.slipImage_5)
    public ImageView slipImage_5;

    @BindView(R.id.shopName)
    public UIEditText shopName;
    @BindView(R.id.receiptDate)
    public UIEditText receiptDate;
    @BindView(R.id.amount)
    public UIEditText amount;
    @BindView(R.id.paymentType)
    public UIEditText paymentType;
    @BindView(R.id.receiptNo)
    public UIEditText receiptNo;

    @BindView(R.id.receiptImageView_1)
    public CardView receiptImageView_1;
    @BindView(R.id.receiptImageView_2)
    public CardView receiptImageView_2;
    @BindView(R.id.receiptImageView_3)
    public CardView receiptImageView_3;
    @BindView(R.id.receiptImageView_4)
    public CardView receiptImageView_4;
    @BindView(R.id.receiptImageView_5)
    public CardView receiptImageView_5;

    @BindView(R.id.slipImageView_1)
    public CardView slipImageView_1;
    @BindView(R.id.slipImageView_2)
    public CardView slipImageView_2;
    @BindView(R.id.slipImageView_3)
    public CardView slipImageView_3;
    @BindView(R.id.slipImageView_4)
    public CardView slipImageView_4;
    @BindView(R.id.slipImageView_5)
    public CardView slipImageView_5;

    @BindView(R.id.reminder_header)
    public TextView reminder_header;
    @BindView(R.id.reminder_text)
    public TextView reminder_text;

    @BindView(R.id.receiptImage_title)
    public UITextView receiptImage_title;
    @BindView(R.id.receiptImage_subText)
    public UITextView receiptImage_subText;

    @BindView(R.id.receiptCount)
    public UITextView receiptCount;

    @BindView(R.id.ePaymentReminderView)
    public LinearLayout ePaymentReminderView;

    /**
     * Package-private and changed only by the uploadRequiredReceiptNo flag in
     * configureCellWithData.
     */
    @BindView(R.id.receiptNoView)
    LinearLayout receiptNoView;

    /**
     * Shown or hidden only by the uploadRequiredReceiptDate flag.
     */
    @BindView(R.id.receiptDateView)
    LinearLayout receiptDateView;

    @BindView(R.id.fp)
    public LinearLayout fp;

    @BindView(R.id.lbl_tnc)
    public TextView lbl_tnc;

    /**
     * Read only by onRefreshTouch, so assigning it does not change the icon until onRefreshTouch
     * runs again.
     */
    public boolean acceptTnc = false;

    public ReceiptListItemCell(Context context) {
        super(context);
        init();
    }

    void init() {
        // The layout must be inflated before binding, because ButterKnife looks the ids up inside
        // this view tree.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_receipt, this);
        ButterKnife.bind(this, view);
        view.requestLayout();

        // Field initializers have already run at this point, so acceptTnc is still false and the
        // icon always starts as checkbox_off.
        onRefreshTouch();
    }

    /**
     * Maps acceptTnc to one of two checkbox drawables on fpIcon and keeps no other state.
     */
    void onRefreshTouch() {
        if (acceptTnc) {
            fpIcon.setImageResource(R.drawable.checkbox_on);
        } else {
            fpIcon.setImageResource(R.drawable.checkbox_off);
        }
    }

    /**
     * Needs a non-null data whose receiptImg, paymentImg and paymentCat are non-null, since all
     * three are dereferenced without checks. Text fields are only written for non-empty values, so
     * reusing the cell with an empty value leaves the earlier text in place.
     */
    public void configureCellWithData(Receipt data) {

        String amount_string;

        if ((data.shopName != null) && (data.shopName.length() > 0)) {
            shopName.setText(data.shopName);
        }

        if ((data.receiptDate != null) && (data.receiptDate.length() > 0)) {
            receiptDate.setText(data.receiptDate);
        }

        if ((data.receiptNo != null) && (data.receiptNo.length() > 0)) {
            receiptNo.setText(data.receiptNo);
        }

        if ((data.amount != null) && (data.amount.length() > 0)) {
            // The amount must parse as a double: a value such as "12.5" is formatted by
            // NumberHelper and prefixed with "$ ", while non-numeric text throws
            // NumberFormatException.
            amount_string = "$ " + NumberHelper.formatNumberMoney(Double.parseDouble(data.amount));
            amount.setText(amount_string);
        }

        if ((data.paymentType != null) && (data.paymentType.length() > 0)) {
            paymentType.setText(data.paymentType);
        }

        // Resets every receipt card and the upload controls to the no-image state, so a receipt
        // with fewer images than the previous call hides the leftover cards.
        receiptImageView_1.setVisibility(View.GONE);
        receiptImageView_2.setVisibility(View.GONE);
        receiptImageView_3.setVisibility(View.GONE);
        receiptImageView_4.setVisibility(View.GONE);
        receiptImageView_5.setVisibility(View.GONE);

        btnUpload2ndReceipt_view.setVisibility(View.GONE);
        btnUpload1stReceipt.setVisibility(View.VISIBLE);

        // For three images, case 0 swaps the first-upload button for the add-more control and
        // cases 1 and 2 show cards two and three, leaving the add-more control visible. Indices
        // from 5 upward match no case and are ignored.
        for (int i = 0; i < data.receiptImg.size(); i++) {

            switch (i) {
                case 0:
                    receiptImage1.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));

                    receiptImageView_1.setVisibility(View.VISIBLE);

                    btnUpload1stReceipt.setVisibility(View.GONE);
                    btnUpload2ndReceipt_view.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    receiptImage2.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    receiptImageView_2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    receiptImage3.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    receiptImageView_3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    receiptImage4.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    receiptImageView_4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    receiptImage5.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    receiptImageView_5.setVisibility(View.VISIBLE);
                    // With five images every slot is full, so the add-more control is hidden.
                    btnUpload2ndReceipt_view.setVisibility(View.GONE);
                    break;
            }
        }

        // Slip views are handled after the receipt images and before the required-field rows; the
        // later steps touch separate views, so the order does not affect the result.
        slipUploadViewControl(data);

        if (data.uploadRequiredReceiptNo) {
            receiptNoView.setVisibility(View.VISIBLE);
        } else {
            receiptNoView.setVisibility(View.GONE);
        }

        if (data.uploadRequiredReceiptDate) {
            receiptDateView.setVisibility(View.VISIBLE);
        } else {
            receiptDateView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same reset-then-fill pattern as the receipt images to the payment slip slots and
     * chooses header text from paymentCat.
     */
    void slipUploadViewControl(Receipt data) {
        slipImageView_1.setVisibility(View.GONE);
        slipImageView_2.setVisibility(View.GONE);
        slipImageView_3.setVisibility(View.GONE);
        slipImageView_4.setVisibility(View.GONE);
        slipImageView_5.setVisibility(View.GONE);

        btnUploadEPayment.setVisibility(View.VISIBLE);
        btnUploadOtherPaymentSlip_view.setVisibility(View.GONE);
        // The reminder view is hidden on every call, and nothing in this class shows it again.
        ePaymentReminderView.setVisibility(View.GONE);

        // An exact, case-sensitive match on "card" selects the e-payment header and instruction;
        // any other value selects the mobile payment header with no instruction. A null paymentCat
        // throws here.
        if (data.paymentCat.equals("card")) {
            ePaymentHeaderView.setText(R.string.ePayment);
            ePaymentInstructionView.setVisibility(View.VISIBLE);
        } else {
            ePaymentHeaderView.setText(R.string.mobilePayment);
            ePaymentInstructionView.setVisibility(View.GONE);
        }

        for (int i = 0; i < data.paymentImg.size(); i++) {

            switch (i) {
                case 0:
                    btnUploadEPayment.setVisibility(View.GONE);
                    // Once any slip exists the instruction is hidden even for card payments,
                    // overriding the choice made above.
                    ePaymentInstructionView.setVisibility(View.GONE);
                    btnUploadOtherPaymentSlip_view.setVisibility(View.VISIBLE);

                    slipImage_1.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    slipImageView_1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    slipImage_2.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    slipImageView_2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    slipImage_3.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    slipImageView_3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    slipImage_4.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    slipImageView_4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // A fifth slip fills the last slot, so the add-another-slip control is hidden.
                    btnUploadOtherPaymentSlip_view.setVisibility(View.GONE);
                    slipImage_5.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    slipImageView_5.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // Keeps the top half of the image at full width
    Bitmap resizeBitmapToTopCrop(Bitmap source) {
        // Crops from the top-left corner at full width, with the height rounded to the nearest
        // pixel. For example, 1000 × 801 gives round(400.5) = 401 rows, so the result is 1000 ×
        // 401. A source height of 1 rounds 0.5 up to 1, which keeps the height above zero.
        Bitmap aspectScaledBitmap = Bitmap.createBitmap(
                source,
                0,
                0,
                source.getWidth(),
                Math.round(source.getHeight() * (float) 0.5));

        return aspectScaledBitmap;
    }

}
