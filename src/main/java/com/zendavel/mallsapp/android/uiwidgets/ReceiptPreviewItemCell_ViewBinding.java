/*
 * Looks up every view a ReceiptPreviewItemCell needs by resource id under a source view, checks
 * each against its expected class and stores it in the cell's matching field, then clears those
 * fields again on unbind. The constructor must run before the cell touches any of these fields,
 * since until then they are null. The first missing or mistyped id throws, and any fields assigned
 * before it stay set. After unbind the binding is spent, and a second unbind throws.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ReceiptPreviewItemCell_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; whether it is null is the only state
   * deciding if unbind may still run.
   */
  private ReceiptPreviewItemCell target;

  /**
   * Uses the cell as its own lookup root, which works only once the cell has inflated its layout
   * into itself so the ids are among its descendants.
   */
  public ReceiptPreviewItemCell_ViewBinding(ReceiptPreviewItemCell target) {
    this(target, target);
  }

  /**
   * source is the view searched for each id, and target receives the results. Each
   * findRequiredViewAsType call throws IllegalStateException naming the quoted field if the id is
   * absent under source or the view found is not of the given class.
   */
  public ReceiptPreviewItemCell_ViewBinding(ReceiptPreviewItemCell target, View source) {
    this.target = target;

    // The four header text views are typed as UITextView, so the layout must use that class or a
    // subclass for these ids.
    target.receiptCount = Utils.findRequiredViewAsType(source, R.id.receiptCount, "field 'receiptCount'", UITextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UITextView.class);
    target.receiptDate = Utils.findRequiredViewAsType(source, R.id.receiptDate, "field 'receiptDate'", UITextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", UITextView.class);
    // The five receipt card containers are numbered 1 to 5 to match the receipt images and
    // reupload buttons bound below. Every slot is required, even if a given preview fills fewer.
    target.receiptImageView_1 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_1, "field 'receiptImageView_1'", CardView.class);
    target.receiptImageView_2 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_2, "field 'receiptImageView_2'", CardView.class);
    target.receiptImageView_3 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_3, "field 'receiptImageView_3'", CardView.class);
    target.receiptImageView_4 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_4, "field 'receiptImageView_4'", CardView.class);
    target.receiptImageView_5 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_5, "field 'receiptImageView_5'", CardView.class);
    // Slip card containers mirror the receipt slots one for one, giving ten card slots in total.
    target.slipImageView_1 = Utils.findRequiredViewAsType(source, R.id.slipImageView_1, "field 'slipImageView_1'", CardView.class);
    target.slipImageView_2 = Utils.findRequiredViewAsType(source, R.id.slipImageView_2, "field 'slipImageView_2'", CardView.class);
    target.slipImageView_3 = Utils.findRequiredViewAsType(source, R.id.slipImageView_3, "field 'slipImageView_3'", CardView.class);
    target.slipImageView_4 = Utils.findRequiredViewAsType(source, R.id.slipImageView_4, "field 'slipImageView_4'", CardView.class);
    target.slipImageView_5 = Utils.findRequiredViewAsType(source, R.id.slipImageView_5, "field 'slipImageView_5'", CardView.class);
    // Image views are bound apart from their card containers, so a picture can be set without
    // touching its card, and a card can be hidden without touching its picture.
    target.receiptImage1 = Utils.findRequiredViewAsType(source, R.id.receiptImage1, "field 'receiptImage1'", ImageView.class);
    target.receiptImage2 = Utils.findRequiredViewAsType(source, R.id.receiptImage2, "field 'receiptImage2'", ImageView.class);
    target.receiptImage3 = Utils.findRequiredViewAsType(source, R.id.receiptImage3, "field 'receiptImage3'", ImageView.class);
    target.receiptImage4 = Utils.findRequiredViewAsType(source, R.id.receiptImage4, "field 'receiptImage4'", ImageView.class);
    target.receiptImage5 = Utils.findRequiredViewAsType(source, R.id.receiptImage5, "field 'receiptImage5'", ImageView.class);
    target.slipImage_1 = Utils.findRequiredViewAsType(source, R.id.slipImage_1, "field 'slipImage_1'", ImageView.class);
    target.slipImage_2 = Utils.findRequiredViewAsType(source, R.id.slipImage_2, "field 'slipImage_2'", ImageView.class);
    target.slipImage_3 = Utils.findRequiredViewAsType(source, R.id.slipImage_3, "field 'slipImage_3'", ImageView.class);
    target.slipImage_4 = Utils.findRequiredViewAsType(source, R.id.slipImage_4, "field 'slipImage_4'", ImageView.class);
    target.slipImage_5 = Utils.findRequiredViewAsType(source, R.id.slipImage_5, "field 'slipImage_5'", ImageView.class);
    // Ten reupload buttons, one per receipt slot and one per slip slot, all typed as UIButton.
    target.btn_reuploadReceipt_1 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadReceipt_1, "field 'btn_reuploadReceipt_1'", UIButton.class);
    target.btn_reuploadReceipt_2 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadReceipt_2, "field 'btn_reuploadReceipt_2'", UIButton.class);
    target.btn_reuploadReceipt_3 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadReceipt_3, "field 'btn_reuploadReceipt_3'", UIButton.class);
    target.btn_reuploadReceipt_4 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadReceipt_4, "field 'btn_reuploadReceipt_4'", UIButton.class);
    target.btn_reuploadReceipt_5 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadReceipt_5, "field 'btn_reuploadReceipt_5'", UIButton.class);
    target.btn_reuploadSlip_1 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadSlip_1, "field 'btn_reuploadSlip_1'", UIButton.class);
    target.btn_reuploadSlip_2 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadSlip_2, "field 'btn_reuploadSlip_2'", UIButton.class);
    target.btn_reuploadSlip_3 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadSlip_3, "field 'btn_reuploadSlip_3'", UIButton.class);
    target.btn_reuploadSlip_4 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadSlip_4, "field 'btn_reuploadSlip_4'", UIButton.class);
    target.btn_reuploadSlip_5 = Utils.findRequiredViewAsType(source, R.id.btn_reuploadSlip_5, "field 'btn_reuploadSlip_5'", UIButton.class);
    target.ePaymentHeaderView = Utils.findRequiredViewAsType(source, R.id.ePaymentHeaderView, "field 'ePaymentHeaderView'", UITextView.class);
    // This is the last lookup, so if any earlier id is missing the constructor throws before
    // reaching it.
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", UIButton.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the field be nulled before the views are released, so
    // a second call finds null and throws instead of running again.
    ReceiptPreviewItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the cell's references to its child views. The cell must not use
    // them after this, or the access throws NullPointerException.
    target.receiptCount = null;
    target.shopName = null;
    target.receiptDate = null;
    target.amount = null;
    target.receiptImageView_1 = null;
    target.receiptImageView_2 = null;
    target.receiptImageView_3 = null;
    target.receiptImageView_4 = null;
    target.receiptImageView_5 = null;
    target.slipImageView_1 = null;
    target.slipImageView_2 = null;
    target.slipImageView_3 = null;
    target.slipImageView_4 = null;
    target.slipImageView_5 = null;
    target.receiptImage1 = null;
    target.receiptImage2 = null;
    target.receiptImage3 = null;
    target.receiptImage4 = null;
    target.receiptImage5 = null;
    target.slipImage_1 = null;
    target.slipImage_2 = null;
    target.slipImage_3 = null;
    target.slipImage_4 = null;
    target.slipImage_5 = null;
    target.btn_reuploadReceipt_1 = null;
    target.btn_reuploadReceipt_2 = null;
    target.btn_reuploadReceipt_3 = null;
    target.btn_reuploadReceipt_4 = null;
    target.btn_reuploadReceipt_5 = null;
    target.btn_reuploadSlip_1 = null;
    target.btn_reuploadSlip_2 = null;
    target.btn_reuploadSlip_3 = null;
    target.btn_reuploadSlip_4 = null;
    target.btn_reuploadSlip_5 = null;
    target.ePaymentHeaderView = null;
    target.btnRemove = null;
  }
}
