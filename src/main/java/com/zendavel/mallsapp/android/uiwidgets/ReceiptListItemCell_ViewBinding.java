/*
 * Binds the views of a ReceiptListItemCell by looking up each resource id under a source view,
 * checking the found view against the field's declared type, and storing it in the matching field
 * of the cell. Construction performs every lookup in one pass, and unbind() later drops every
 * reference along with the cell itself. The two must run in that order: unbind() is valid exactly
 * once after a successful construction, and a second call throws. Between the two calls the cell's
 * fields point at live views; after unbind() they are all null.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings through that interface
 * without knowing this concrete class.
 */
public class ReceiptListItemCell_ViewBinding implements Unbinder {
  /**
   * The cell whose fields were filled; it stays non-null from construction until unbind(), and
   * null afterwards marks the bindings as cleared.
   */
  private ReceiptListItemCell target;

  /**
   * Uses the cell itself as the view to search, which compiles because ReceiptListItemCell is a
   * View; every id below must then resolve within the cell's own view tree.
   */
  public ReceiptListItemCell_ViewBinding(ReceiptListItemCell target) {
    this(target, target);
  }

  /**
   * Source is the view whose tree is searched; target only receives the results, so the two may
   * differ. Each lookup throws IllegalStateException, with the quoted field description in its
   * message, if the id is absent or the view has an incompatible type, so a layout missing any of
   * these ids cannot be bound.
   */
  public ReceiptListItemCell_ViewBinding(ReceiptListItemCell target, View source) {
    // Recorded before any lookup; if a later lookup throws, fields assigned on earlier lines keep
    // their views while the remaining fields are left as they were.
    this.target = target;

    // Text fields of the entry: one count label bound as UITextView, then five fields bound as
    // UIEditText, each found by the id of the same name.
    target.receiptCount = Utils.findRequiredViewAsType(source, R.id.receiptCount, "field 'receiptCount'", UITextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UIEditText.class);
    target.receiptDate = Utils.findRequiredViewAsType(source, R.id.receiptDate, "field 'receiptDate'", UIEditText.class);
    target.receiptNo = Utils.findRequiredViewAsType(source, R.id.receiptNo, "field 'receiptNo'", UIEditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", UIEditText.class);
    target.paymentType = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentType'", UIEditText.class);
    // btnRemove is bound as a plain ImageView, unlike the three selector buttons after it, which
    // are UIButton; a layout that swaps those types fails the type check.
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", ImageView.class);
    target.btnSelectShopName = Utils.findRequiredViewAsType(source, R.id.btnSelectShopName, "field 'btnSelectShopName'", UIButton.class);
    target.btnSelectReceiptDate = Utils.findRequiredViewAsType(source, R.id.btnSelectReceiptDate, "field 'btnSelectReceiptDate'", UIButton.class);
    target.btnSelectPaymentType = Utils.findRequiredViewAsType(source, R.id.btnSelectPaymentType, "field 'btnSelectPaymentType'", UIButton.class);
    target.receiptImage_title = Utils.findRequiredViewAsType(source, R.id.receiptImage_title, "field 'receiptImage_title'", UITextView.class);
    target.receiptImage_subText = Utils.findRequiredViewAsType(source, R.id.receiptImage_subText, "field 'receiptImage_subText'", UITextView.class);
    target.ePaymentHeaderView = Utils.findRequiredViewAsType(source, R.id.ePaymentHeaderView, "field 'ePaymentHeaderView'", UITextView.class);
    target.ePaymentInstructionView = Utils.findRequiredViewAsType(source, R.id.ePaymentInstructionView, "field 'ePaymentInstructionView'", UITextView.class);
    // The type check accepts the declared class or any subclass, so the reminder header and text
    // only need to be assignable to TextView, and the container to LinearLayout.
    target.ePaymentReminderView = Utils.findRequiredViewAsType(source, R.id.ePaymentReminderView, "field 'ePaymentReminderView'", LinearLayout.class);
    target.reminder_header = Utils.findRequiredViewAsType(source, R.id.reminder_header, "field 'reminder_header'", TextView.class);
    target.reminder_text = Utils.findRequiredViewAsType(source, R.id.reminder_text, "field 'reminder_text'", TextView.class);
    // These ids use snake case (fp_icon_bg, fp_icon) while the fields use camel case; the id
    // passed here, not the field name, decides which view is found.
    target.fpIconBg = Utils.findRequiredViewAsType(source, R.id.fp_icon_bg, "field 'fpIconBg'", RelativeLayout.class);
    target.fpIcon = Utils.findRequiredViewAsType(source, R.id.fp_icon, "field 'fpIcon'", ImageView.class);
    target.lbl_tnc = Utils.findRequiredViewAsType(source, R.id.lbl_tnc, "field 'lbl_tnc'", TextView.class);
    target.fp = Utils.findRequiredViewAsType(source, R.id.fp, "field 'fp'", LinearLayout.class);
    // Receipt image area: two upload buttons, with the second inside the ConstraintLayout bound
    // next, followed by five numbered slots.
    target.btnUpload1stReceipt = Utils.findRequiredViewAsType(source, R.id.btnUpload1stReceipt, "field 'btnUpload1stReceipt'", UIButton.class);
    target.btnUpload2ndReceipt = Utils.findRequiredViewAsType(source, R.id.btnUpload2ndReceipt, "field 'btnUpload2ndReceipt'", UIButton.class);
    target.btnUpload2ndReceipt_view = Utils.findRequiredViewAsType(source, R.id.btnUpload2ndReceipt_view, "field 'btnUpload2ndReceipt_view'", ConstraintLayout.class);
    // Each of the five receipt slots binds the same triple in the same order: a CardView frame, an
    // ImageView and a UIButton. Adding a sixth slot needs a new id, a field, a line here and a
    // matching line in unbind().
    target.receiptImageView_1 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_1, "field 'receiptImageView_1'", CardView.class);
    target.receiptImage1 = Utils.findRequiredViewAsType(source, R.id.receiptImage1, "field 'receiptImage1'", ImageView.class);
    target.btn_removeReceipt_1 = Utils.findRequiredViewAsType(source, R.id.btn_removeReceipt_1, "field 'btn_removeReceipt_1'", UIButton.class);
    target.receiptImageView_2 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_2, "field 'receiptImageView_2'", CardView.class);
    target.receiptImage2 = Utils.findRequiredViewAsType(source, R.id.receiptImage2, "field 'receiptImage2'", ImageView.class);
    target.btn_removeReceipt_2 = Utils.findRequiredViewAsType(source, R.id.btn_removeReceipt_2, "field 'btn_removeReceipt_2'", UIButton.class);
    target.receiptImageView_3 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_3, "field 'receiptImageView_3'", CardView.class);
    target.receiptImage3 = Utils.findRequiredViewAsType(source, R.id.receiptImage3, "field 'receiptImage3'", ImageView.class);
    target.btn_removeReceipt_3 = Utils.findRequiredViewAsType(source, R.id.btn_removeReceipt_3, "field 'btn_removeReceipt_3'", UIButton.class);
    target.receiptImageView_4 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_4, "field 'receiptImageView_4'", CardView.class);
    target.receiptImage4 = Utils.findRequiredViewAsType(source, R.id.receiptImage4, "field 'receiptImage4'", ImageView.class);
    target.btn_removeReceipt_4 = Utils.findRequiredViewAsType(source, R.id.btn_removeReceipt_4, "field 'btn_removeReceipt_4'", UIButton.class);
    target.receiptImageView_5 = Utils.findRequiredViewAsType(source, R.id.receiptImageView_5, "field 'receiptImageView_5'", CardView.class);
    target.receiptImage5 = Utils.findRequiredViewAsType(source, R.id.receiptImage5, "field 'receiptImage5'", ImageView.class);
    target.btn_removeReceipt_5 = Utils.findRequiredViewAsType(source, R.id.btn_removeReceipt_5, "field 'btn_removeReceipt_5'", UIButton.class);
    // Payment evidence area, laid out like the receipt area: two upload buttons plus a
    // ConstraintLayout wrapper for the second.
    target.btnUploadEPayment = Utils.findRequiredViewAsType(source, R.id.btnUploadEPayment, "field 'btnUploadEPayment'", UIButton.class);
    target.btnUploadOtherPaymentSlip = Utils.findRequiredViewAsType(source, R.id.btnUploadOtherPaymentSlip, "field 'btnUploadOtherPaymentSlip'", UIButton.class);
    target.btnUploadOtherPaymentSlip_view = Utils.findRequiredViewAsType(source, R.id.btnUploadOtherPaymentSlip_view, "field 'btnUploadOtherPaymentSlip_view'", ConstraintLayout.class);
    // The five slip slots repeat the CardView, ImageView, UIButton triple of the receipt slots,
    // with ids spelled slipImage_N rather than receiptImageN.
    target.slipImageView_1 = Utils.findRequiredViewAsType(source, R.id.slipImageView_1, "field 'slipImageView_1'", CardView.class);
    target.slipImage_1 = Utils.findRequiredViewAsType(source, R.id.slipImage_1, "field 'slipImage_1'", ImageView.class);
    target.btn_removeSlip_1 = Utils.findRequiredViewAsType(source, R.id.btn_removeSlip_1, "field 'btn_removeSlip_1'", UIButton.class);
    target.slipImageView_2 = Utils.findRequiredViewAsType(source, R.id.slipImageView_2, "field 'slipImageView_2'", CardView.class);
    target.slipImage_2 = Utils.findRequiredViewAsType(source, R.id.slipImage_2, "field 'slipImage_2'", ImageView.class);
    target.btn_removeSlip_2 = Utils.findRequiredViewAsType(source, R.id.btn_removeSlip_2, "field 'btn_removeSlip_2'", UIButton.class);
    target.slipImageView_3 = Utils.findRequiredViewAsType(source, R.id.slipImageView_3, "field 'slipImageView_3'", CardView.class);
    target.slipImage_3 = Utils.findRequiredViewAsType(source, R.id.slipImage_3, "field 'slipImage_3'", ImageView.class);
    target.btn_removeSlip_3 = Utils.findRequiredViewAsType(source, R.id.btn_removeSlip_3, "field 'btn_removeSlip_3'", UIButton.class);
    target.slipImageView_4 = Utils.findRequiredViewAsType(source, R.id.slipImageView_4, "field 'slipImageView_4'", CardView.class);
    target.slipImage_4 = Utils.findRequiredViewAsType(source, R.id.slipImage_4, "field 'slipImage_4'", ImageView.class);
    target.btn_removeSlip_4 = Utils.findRequiredViewAsType(source, R.id.btn_removeSlip_4, "field 'btn_removeSlip_4'", UIButton.class);
    target.slipImageView_5 = Utils.findRequiredViewAsType(source, R.id.slipImageView_5, "field 'slipImageView_5'", CardView.class);
    target.slipImage_5 = Utils.findRequiredViewAsType(source, R.id.slipImage_5, "field 'slipImage_5'", ImageView.class);
    target.btn_removeSlip_5 = Utils.findRequiredViewAsType(source, R.id.btn_removeSlip_5, "field 'btn_removeSlip_5'", UIButton.class);
    // Row containers for date and receipt number plus one more button; lookup order does not
    // affect the result, since each search is independent.
    target.receiptDateView = Utils.findRequiredViewAsType(source, R.id.receiptDateView, "field 'receiptDateView'", LinearLayout.class);
    target.receiptNoView = Utils.findRequiredViewAsType(source, R.id.receiptNoView, "field 'receiptNoView'", LinearLayout.class);
    target.btnReceiptDateMsg = Utils.findRequiredViewAsType(source, R.id.btnReceiptDateMsg, "field 'btnReceiptDateMsg'", UIButton.class);
  }

  /**
   * Part of the Unbinder contract; valid once per binding.
   */
  @Override
  public void unbind() {
    // Copied into a local so the null check and the clearing below keep working after this.target
    // is reset.
    ReceiptListItemCell target = this.target;
    // A second call lands here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the cell once the call returns.
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the cell stops referencing
    // these views. Cell code that reads them afterwards gets null.
    target.receiptCount = null;
    target.shopName = null;
    target.receiptDate = null;
    target.receiptNo = null;
    target.amount = null;
    target.paymentType = null;
    target.btnRemove = null;
    target.btnSelectShopName = null;
    target.btnSelectReceiptDate = null;
    target.btnSelectPaymentType = null;
    target.receiptImage_title = null;
    target.receiptImage_subText = null;
    target.ePaymentHeaderView = null;
    target.ePaymentInstructionView = null;
    target.ePaymentReminderView = null;
    target.reminder_header = null;
    target.reminder_text = null;
    target.fpIconBg = null;
    target.fpIcon = null;
    target.lbl_tnc = null;
    target.fp = null;
    target.btnUpload1stReceipt = null;
    target.btnUpload2ndReceipt = null;
    target.btnUpload2ndReceipt_view = null;
    target.receiptImageView_1 = null;
    target.receiptImage1 = null;
    target.btn_removeReceipt_1 = null;
    target.receiptImageView_2 = null;
    target.receiptImage2 = null;
    target.btn_removeReceipt_2 = null;
    target.receiptImageView_3 = null;
    target.receiptImage3 = null;
    target.btn_removeReceipt_3 = null;
    target.receiptImageView_4 = null;
    target.receiptImage4 = null;
    target.btn_removeReceipt_4 = null;
    target.receiptImageView_5 = null;
    target.receiptImage5 = null;
    target.btn_removeReceipt_5 = null;
    target.btnUploadEPayment = null;
    target.btnUploadOtherPaymentSlip = null;
    target.btnUploadOtherPaymentSlip_view = null;
    target.slipImageView_1 = null;
    target.slipImage_1 = null;
    target.btn_removeSlip_1 = null;
    target.slipImageView_2 = null;
    target.slipImage_2 = null;
    target.btn_removeSlip_2 = null;
    target.slipImageView_3 = null;
    target.slipImage_3 = null;
    target.btn_removeSlip_3 = null;
    target.slipImageView_4 = null;
    target.slipImage_4 = null;
    target.btn_removeSlip_4 = null;
    target.slipImageView_5 = null;
    target.slipImage_5 = null;
    target.btn_removeSlip_5 = null;
    target.receiptDateView = null;
    target.receiptNoView = null;
    target.btnReceiptDateMsg = null;
  }
}
