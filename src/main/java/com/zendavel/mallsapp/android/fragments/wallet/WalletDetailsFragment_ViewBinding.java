/*
 * Copies view references out of an inflated wallet details layout into a WalletDetailsFragment's
 * fields, and clears them again later. The constructor looks up each id under the given root view
 * and assigns the view to the matching field. unbind nulls the same fields, so the fragment holds
 * no views once its view is gone. The constructor must run against a view that contains every
 * listed id, and unbind works only once per instance.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WalletDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private WalletDetailsFragment target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws
   * IllegalStateException naming the field if the id is absent from source or the view is not of
   * the expected class, so a layout missing any of these ids fails here rather than later with a
   * null field.
   */
  public WalletDetailsFragment_ViewBinding(WalletDetailsFragment target, View source) {
    this.target = target;

    // The button stored in btnUseNow is the view with id btnRedeem; the field name and the layout
    // id differ, so renaming either side means updating this line.
    target.btnUseNow = Utils.findRequiredViewAsType(source, R.id.btnRedeem, "field 'btnUseNow'", UIButton.class);
    target.btnShowTAC = Utils.findRequiredViewAsType(source, R.id.btnShowTAC, "field 'btnShowTAC'", UIButton.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", UIButton.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", UIButton.class);
    target.rewardImage = Utils.findRequiredViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
    target.rewardName = Utils.findRequiredViewAsType(source, R.id.rewardName, "field 'rewardName'", UITextView.class);
    target.max_qty = Utils.findRequiredViewAsType(source, R.id.max_qty, "field 'max_qty'", UITextView.class);
    target.item_expiry_date = Utils.findRequiredViewAsType(source, R.id.item_expiry_date, "field 'item_expiry_date'", UITextView.class);
    target.item_desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'item_desc'", UITextView.class);
    target.item_tac = Utils.findRequiredViewAsType(source, R.id.item_tac, "field 'item_tac'", UITextView.class);
    target.qty_name = Utils.findRequiredViewAsType(source, R.id.qty_name, "field 'qty_name'", UITextView.class);
    target.qty_remaining = Utils.findRequiredViewAsType(source, R.id.qty_remaining, "field 'qty_remaining'", UITextView.class);
    target.qty_no = Utils.findRequiredViewAsType(source, R.id.qty_no, "field 'qty_no'", UITextView.class);
    target.tf_shopCode = Utils.findRequiredViewAsType(source, R.id.tf_shopCode, "field 'tf_shopCode'", UIEditText.class);
    target.tf_amount = Utils.findRequiredViewAsType(source, R.id.tf_amount, "field 'tf_amount'", UIEditText.class);
    target.stackViewForTextField = Utils.findRequiredViewAsType(source, R.id.stackViewForTextField, "field 'stackViewForTextField'", LinearLayout.class);
    target.qty_view = Utils.findRequiredViewAsType(source, R.id.qty_view, "field 'qty_view'", CardView.class);
    target.expiryDateTitle = Utils.findRequiredViewAsType(source, R.id.expiryDateTitle, "field 'expiryDateTitle'", UITextView.class);
    target.walletTicketIdStackView = Utils.findRequiredViewAsType(source, R.id.walletTicketIdStackView, "field 'walletTicketIdStackView'", LinearLayout.class);
    target.label_ticketNo = Utils.findRequiredViewAsType(source, R.id.label_ticketNo, "field 'label_ticketNo'", UITextView.class);
    target.label_ticketNoTitle = Utils.findRequiredViewAsType(source, R.id.label_ticketNoTitle, "field 'label_ticketNoTitle'", UITextView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method can still reach
    // the fragment after this.target is nulled.
    WalletDetailsFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 21 fields the constructor set; a field added to the constructor must be added
    // here as well, or the fragment keeps that view after unbinding.
    target.btnUseNow = null;
    target.btnShowTAC = null;
    target.btn_minus = null;
    target.btn_add = null;
    target.rewardImage = null;
    target.rewardName = null;
    target.max_qty = null;
    target.item_expiry_date = null;
    target.item_desc = null;
    target.item_tac = null;
    target.qty_name = null;
    target.qty_remaining = null;
    target.qty_no = null;
    target.tf_shopCode = null;
    target.tf_amount = null;
    target.stackViewForTextField = null;
    target.qty_view = null;
    target.expiryDateTitle = null;
    target.walletTicketIdStackView = null;
    target.label_ticketNo = null;
    target.label_ticketNoTitle = null;
  }
}
