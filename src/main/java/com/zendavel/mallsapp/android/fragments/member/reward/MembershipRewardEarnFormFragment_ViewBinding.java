/*
 * Fills the fragment's bound view fields by looking up each id in a given root view, and clears
 * them again. The constructor finds each view and checks its type. unbind nulls the same thirteen
 * fields, so the fragment holds no views after its view is torn down. Construction and unbind form
 * a one-time pair per binding.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;

public class MembershipRewardEarnFormFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the bindings as already cleared.
     */
    private MembershipRewardEarnFormFragment target;

    @UiThread
    public MembershipRewardEarnFormFragment_ViewBinding(MembershipRewardEarnFormFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has a different type, and
        // the quoted field description names the field in that error.
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UIEditText.class);
        target.receiptDate = Utils.findRequiredViewAsType(source, R.id.receiptDate, "field 'receiptDate'", UIEditText.class);
        target.receiptNo = Utils.findRequiredViewAsType(source, R.id.receiptNo, "field 'receiptNo'", UIEditText.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", UIEditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", UIButton.class);
        target.btnSelectShopName = Utils.findRequiredViewAsType(source, R.id.btnSelectShopName, "field 'btnSelectShopName'", UIButton.class);
        target.btnSelectReceiptDate = Utils.findRequiredViewAsType(source, R.id.btnSelectReceiptDate, "field 'btnSelectReceiptDate'", UIButton.class);
        target.btnUpload1stReceipt = Utils.findRequiredViewAsType(source, R.id.btnUpload1stReceipt, "field 'btnUpload1stReceipt'", UIButton.class);
        target.btnUpload2ndReceipt = Utils.findRequiredViewAsType(source, R.id.btnUpload2ndReceipt, "field 'btnUpload2ndReceipt'", UIButton.class);
        target.btnUploadEPayment = Utils.findRequiredViewAsType(source, R.id.btnUploadEPayment, "field 'btnUploadEPayment'", UIButton.class);
        target.tickImageView1 = Utils.findRequiredViewAsType(source, R.id.tickImageView1, "field 'tickImageView1'", ImageView.class);
        target.tickImageView2 = Utils.findRequiredViewAsType(source, R.id.tickImageView2, "field 'tickImageView2'", ImageView.class);
        target.ePaymentTickImageView = Utils.findRequiredViewAsType(source, R.id.ePaymentTickImageView, "field 'ePaymentTickImageView'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MembershipRewardEarnFormFragment target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call is caught by the check above.
        this.target = null;

        target.shopName = null;
        target.receiptDate = null;
        target.receiptNo = null;
        target.amount = null;
        target.btnSubmit = null;
        target.btnSelectShopName = null;
        target.btnSelectReceiptDate = null;
        target.btnUpload1stReceipt = null;
        target.btnUpload2ndReceipt = null;
        target.btnUploadEPayment = null;
        target.tickImageView1 = null;
        target.tickImageView2 = null;
        target.ePaymentTickImageView = null;
    }
}
