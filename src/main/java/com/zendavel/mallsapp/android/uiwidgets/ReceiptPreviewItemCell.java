/*
 * Shows one receipt as a read-only preview row: the cell inflates its layout into itself, binds
 * the views, and then fills them from a Receipt. Callers construct the cell, which binds
 * immediately, and then call configureCellWithData with the receipt and its zero-based position;
 * setupImg runs at the end of that call. Text goes into the count, shop, date, amount and payment
 * header views. Up to five receipt images and five payment images are shown, each cropped to its
 * top half inside a CardView, and that CardView stays hidden unless the receipt has an image for
 * it.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Receipt;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ReceiptPreviewItemCell extends LinearLayout {

    /**
     * Holds the result of inflate; because a root is passed, that result is this cell itself,
     * which is why the cast to ViewGroup holds.
     */
    View view;

    @BindView(R.id.receiptCount)
    UITextView receiptCount;

    @BindView(R.id.shopName)
    UITextView shopName;

    @BindView(R.id.receiptDate)
    UITextView receiptDate;

    @BindView(R.id.amount)
    UITextView amount;

    @BindView(R.id.btnRemove)
    public UIButton btnRemove;

    @BindView(R.id.ePaymentHeaderView)
    UITextView ePaymentHeaderView;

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

    @BindView(R.id.receiptImageView_1)
    CardView receiptImageView_1;

    @BindView(R.id.receiptImageView_2)
    CardView receiptImageView_2;

    @BindView(R.id.receiptImageView_3)
    CardView receiptImageView_3;

    @BindView(R.id.receiptImageView_4)
    CardView receiptImageView_4;

    @BindView(R.id.receiptImageView_5)
    CardView receiptImageView_5;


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

    @BindView(R.id.slipImageView_1)
    CardView slipImageView_1;

    @BindView(R.id.slipImageView_2)
    CardView slipImageView_2;

    @BindView(R.id.slipImageView_3)
    CardView slipImageView_3;

    @BindView(R.id.slipImageView_4)
    CardView slipImageView_4;

    @BindView(R.id.slipImageView_5)
    CardView slipImageView_5;

    @BindView(R.id.btn_reuploadReceipt_1)
    public UIButton btn_reuploadReceipt_1;

    @BindView(R.id.btn_reuploadReceipt_2)
    public UIButton btn_reuploadReceipt_2;

    @BindView(R.id.btn_reuploadReceipt_3)
    public UIButton btn_reuploadReceipt_3;

    @BindView(R.id.btn_reuploadReceipt_4)
    public UIButton btn_reuploadReceipt_4;

    @BindView(R.id.btn_reuploadReceipt_5)
    public UIButton btn_reuploadReceipt_5;

    @BindView(R.id.btn_reuploadSlip_1)
    public UIButton btn_reuploadSlip_1;

    @BindView(R.id.btn_reuploadSlip_2)
    public UIButton btn_reuploadSlip_2;

    @BindView(R.id.btn_reuploadSlip_3)
    public UIButton btn_reuploadSlip_3;

    @BindView(R.id.btn_reuploadSlip_4)
    public UIButton btn_reuploadSlip_4;

    @BindView(R.id.btn_reuploadSlip_5)
    public UIButton btn_reuploadSlip_5;

    public ReceiptPreviewItemCell(Context context) {
        super(context);
        init();
    }

    /**
     * Must run before configureCellWithData, because every bound field is null until
     * ButterKnife.bind returns. Inflating with this as root attaches the layout's children under
     * the cell, and bind then searches that tree.
     */
    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_receipt_preview, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Expects init() to have run. The date may be null, but a null amount, paymentCat, receiptImg
     * or paymentImg throws.
     */
    public void configureCellWithData(Receipt data, int position){
        final int receiptCount_int = position + 1;
        // A literal 0 is always prefixed rather than padding to two digits: position 0 gives 01
        // and position 8 gives 09, but position 9 gives 010.
        final String receiptCount_string = "0" + receiptCount_int;
        this.receiptCount.setText(receiptCount_string);

        // An absent date hides the view; otherwise the view is made visible again, so one hidden
        // by an earlier call comes back.
        if(data.receiptDate != null) {
            this.receiptDate.setText(data.receiptDate);
            this.receiptDate.setVisibility(View.VISIBLE);
        } else {
            this.receiptDate.setVisibility(View.GONE);
        }

        this.shopName.setText(data.shopName);

        // The amount string is parsed to a double first, and a non-numeric value throws
        // NumberFormatException. For "120.5", the number 120.5 goes to
        // NumberHelper.formatNumberMoney and its result follows the fixed HK$ prefix.
        final String amount = "HK$ " + NumberHelper.formatNumberMoney(Double.parseDouble(data.amount));
        this.amount.setText(amount);

        // Only the exact string card selects the e-payment header; any other value, including a
        // different letter case, selects the mobile-payment header.
        if(data.paymentCat.equals("card")){
            this.ePaymentHeaderView.setText(getContext().getString(R.string.type_epayment));
        } else {
            this.ePaymentHeaderView.setText(getContext().getString(R.string.type_mobile_payment));
        }

        setupImg(data);
    }

    /**
     * Hiding all five cards first keeps slots beyond the list hidden: with two receipt images,
     * cards 1 and 2 are shown and cards 3 to 5 stay gone. An empty list shows none.
     */
    void setupImg(Receipt data) {

        this.receiptImageView_1.setVisibility(GONE);
        this.receiptImageView_2.setVisibility(GONE);
        this.receiptImageView_3.setVisibility(GONE);
        this.receiptImageView_4.setVisibility(GONE);
        this.receiptImageView_5.setVisibility(GONE);

        // The switch has no default, so images from index 5 onward are skipped without error.
        for (int i = 0; i < data.receiptImg.size(); i++) {
            switch (i) {
                case 0:
                    this.receiptImage1.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    this.receiptImageView_1.setVisibility(VISIBLE);
                    break;
                case 1:
                    this.receiptImage2.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    this.receiptImageView_2.setVisibility(VISIBLE);
                    break;
                case 2:
                    this.receiptImage3.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    this.receiptImageView_3.setVisibility(VISIBLE);
                    break;
                case 3:
                    this.receiptImage4.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    this.receiptImageView_4.setVisibility(VISIBLE);
                    break;
                case 4:
                    this.receiptImage5.setImageBitmap(resizeBitmapToTopCrop(data.receiptImg.get(i)));
                    this.receiptImageView_5.setVisibility(VISIBLE);
                    break;
            }
        }

        // Payment images follow the same rule, using their own five cards.
        this.slipImageView_1.setVisibility(GONE);
        this.slipImageView_2.setVisibility(GONE);
        this.slipImageView_3.setVisibility(GONE);
        this.slipImageView_4.setVisibility(GONE);
        this.slipImageView_5.setVisibility(GONE);

        for (int i = 0; i < data.paymentImg.size(); i++) {
            switch (i) {
                case 0:
                    this.slipImage_1.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    this.slipImageView_1.setVisibility(VISIBLE);
                    break;
                case 1:
                    this.slipImage_2.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    this.slipImageView_2.setVisibility(VISIBLE);
                    break;
                case 2:
                    this.slipImage_3.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    this.slipImageView_3.setVisibility(VISIBLE);
                    break;
                case 3:
                    this.slipImage_4.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    this.slipImageView_4.setVisibility(VISIBLE);
                    break;
                case 4:
                    this.slipImage_5.setImageBitmap(resizeBitmapToTopCrop(data.paymentImg.get(i)));
                    this.slipImageView_5.setVisibility(VISIBLE);
                    break;
            }
        }

    }

    // Keeps the full width and the top half of the image.
    Bitmap resizeBitmapToTopCrop(Bitmap bitmap) {
        // Math.round on a float: a height of 801 gives round(400.5) = 401 rows, and a height of
        // 800 gives 400.
        int cropHeightWithTarget = Math.round(bitmap.getHeight() * .5f);

        // The origin (0, 0) is what makes the kept half the top one; the source bitmap itself is
        // not modified.
        return Bitmap.createBitmap(bitmap, 0,0 , bitmap.getWidth(), cropHeightWithTarget);
    }

}
