/*
 * Finds each view that ReceiptStatusListItemCell declares with a binding annotation, looking it up
 * by id under a source view, type-checks it, assigns it to the cell's field, and nulls those
 * fields on unbind. The cell's view field is not among them, because the cell sets it itself from
 * inflation. Construction must come before the cell reads any bound field, and unbind may run only
 * once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ReceiptStatusListItemCell_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to reject a repeat
   * call.
   */
  private ReceiptStatusListItemCell target;

  /**
   * The cell serves as its own lookup root, so its layout must already be inflated into it.
   */
  public ReceiptStatusListItemCell_ViewBinding(ReceiptStatusListItemCell target) {
    this(target, target);
  }

  public ReceiptStatusListItemCell_ViewBinding(ReceiptStatusListItemCell target, View source) {
    this.target = target;

    // Lookups follow the order of the cell's field declarations. Each throws IllegalStateException
    // naming the quoted field if the id is missing under source or the view is of another class,
    // so dropping or retyping one of these ids in the layout fails here on construction.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UITextView.class);
    target.receiptDate = Utils.findRequiredViewAsType(source, R.id.receiptDate, "field 'receiptDate'", UITextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", UITextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", UITextView.class);
    target.lastUploadTime = Utils.findRequiredViewAsType(source, R.id.lastUploadTime, "field 'lastUploadTime'", UITextView.class);
    target.receiptImageView_1 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_1, "field 'receiptImageView_1'", CardView.class);
    target.receiptImageView_2 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_2, "field 'receiptImageView_2'", CardView.class);
    target.slipImageView = Utils.findRequiredViewAsType(source, R.id.slipImageView, "field 'slipImageView'", CardView.class);
    target.receiptImage1 = Utils.findRequiredViewAsType(source, R.id.receiptImage1, "field 'receiptImage1'", ImageView.class);
    target.receiptImage2 = Utils.findRequiredViewAsType(source, R.id.receiptImage2, "field 'receiptImage2'", ImageView.class);
    target.slipImage = Utils.findRequiredViewAsType(source, R.id.slipImage, "field 'slipImage'", ImageView.class);
    target.ePaymentHeaderView = Utils.findRequiredViewAsType(source, R.id.ePaymentHeaderView, "field 'ePaymentHeaderView'", UITextView.class);
    // The cell's setHideImageView and configureCellWithData change the visibility of this button
    // and btnResubmit, so both must be bound before either method runs.
    target.btnCancelReview = Utils.findRequiredViewAsType(source, R.id.btnCancelReview, "field 'btnCancelReview'", UIButton.class);
    // The expanded area and its two stacks are bound as LinearLayout, so the layout must use
    // LinearLayout or a subclass for these ids.
    target.expanded_view = Utils.findRequiredViewAsType(source, R.id.expanded_view, "field 'expanded_view'", LinearLayout.class);
    target.successStackView = Utils.findRequiredViewAsType(source, R.id.successStackView, "field 'successStackView'", LinearLayout.class);
    target.rejectedStackView = Utils.findRequiredViewAsType(source, R.id.rejectedStackView, "field 'rejectedStackView'", LinearLayout.class);
    target.approvedDate = Utils.findRequiredViewAsType(source, R.id.approvedDate, "field 'approvedDate'", UITextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", UITextView.class);
    target.pointHeader = Utils.findRequiredViewAsType(source, R.id.pointHeader, "field 'pointHeader'", UITextView.class);
    target.rejectedDate = Utils.findRequiredViewAsType(source, R.id.rejectedDate, "field 'rejectedDate'", UITextView.class);
    target.rejectedReason = Utils.findRequiredViewAsType(source, R.id.rejectedReason, "field 'rejectedReason'", UITextView.class);
    target.btnResubmit = Utils.findRequiredViewAsType(source, R.id.btnResubmit, "field 'btnResubmit'", UIButton.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes this a one-shot call; a repeat
    // finds null and throws IllegalStateException.
    ReceiptStatusListItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order. The cell's own view field is left
    // as it is.
    target.shopName = null;
    target.receiptDate = null;
    target.amount = null;
    target.status = null;
    target.lastUploadTime = null;
    target.receiptImageView_1 = null;
    target.receiptImageView_2 = null;
    target.slipImageView = null;
    target.receiptImage1 = null;
    target.receiptImage2 = null;
    target.slipImage = null;
    target.ePaymentHeaderView = null;
    target.btnCancelReview = null;
    target.expanded_view = null;
    target.successStackView = null;
    target.rejectedStackView = null;
    target.approvedDate = null;
    target.points = null;
    target.pointHeader = null;
    target.rejectedDate = null;
    target.rejectedReason = null;
    target.btnResubmit = null;
  }
}
