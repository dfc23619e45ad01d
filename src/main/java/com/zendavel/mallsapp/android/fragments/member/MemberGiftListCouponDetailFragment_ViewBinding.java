/*
 * Connects a MemberGiftListCouponDetailFragment to the views of its inflated layout. The
 * constructor looks up twenty-one view ids under the source view and stores each one, cast to its
 * widget type, in a field of the fragment. unbind later sets all those fields back to null. The
 * fragment's buttons, reward text, quantity controls, location and description sections and reward
 * selection list are all reached through these fields, so the constructor must run before any of
 * them is used. An instance can be unbound only once.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberGiftListCouponDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private MemberGiftListCouponDetailFragment target;

  /**
   * Must run on the UI thread. A missing id, or a view of another type, makes
   * findRequiredViewAsType throw, and the quoted field name appears in that error message.
   */
  @UiThread
  public MemberGiftListCouponDetailFragment_ViewBinding(MemberGiftListCouponDetailFragment target,
      View source) {
    this.target = target;

    target.btnRedeem = Utils.findRequiredViewAsType(source, R.id.btnRedeem, "field 'btnRedeem'", UIButton.class);
    target.btnShowTAC = Utils.findRequiredViewAsType(source, R.id.btnShowTAC, "field 'btnShowTAC'", UIButton.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", UIButton.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", UIButton.class);
    target.rewardImage = Utils.findRequiredViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
    target.rewardName = Utils.findRequiredViewAsType(source, R.id.rewardName, "field 'rewardName'", UITextView.class);
    target.points_required = Utils.findRequiredViewAsType(source, R.id.points_required, "field 'points_required'", UITextView.class);
    target.item_redemption_period = Utils.findRequiredViewAsType(source, R.id.item_redemption_period, "field 'item_redemption_period'", UITextView.class);
    target.item_expiry_date = Utils.findRequiredViewAsType(source, R.id.item_expiry_date, "field 'item_expiry_date'", UITextView.class);
    target.item_desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'item_desc'", UITextView.class);
    target.item_tac = Utils.findRequiredViewAsType(source, R.id.item_tac, "field 'item_tac'", UITextView.class);
    target.point_per_item = Utils.findRequiredViewAsType(source, R.id.point_per_item, "field 'point_per_item'", UITextView.class);
    target.point_balance = Utils.findRequiredViewAsType(source, R.id.point_balance, "field 'point_balance'", UITextView.class);
    target.qty_no = Utils.findRequiredViewAsType(source, R.id.qty_no, "field 'qty_no'", UITextView.class);
    target.qty_view = Utils.findRequiredViewAsType(source, R.id.qty_view, "field 'qty_view'", CardView.class);
    target.stackView_desc = Utils.findRequiredViewAsType(source, R.id.stackView_desc, "field 'stackView_desc'", LinearLayout.class);
    target.stackView_loc = Utils.findRequiredViewAsType(source, R.id.stackView_loc, "field 'stackView_loc'", LinearLayout.class);
    target.item_loc = Utils.findRequiredViewAsType(source, R.id.item_loc, "field 'item_loc'", UITextView.class);
    target.uiRecyclerView_rewardSelection = Utils.findRequiredViewAsType(source, R.id.uiRecyclerView_rewardSelection, "field 'uiRecyclerView_rewardSelection'", RecyclerView.class);
    target.uiView_rewardSelection = Utils.findRequiredViewAsType(source, R.id.uiView_rewardSelection, "field 'uiView_rewardSelection'", LinearLayout.class);
    target.uiView_termsAndCondition = Utils.findRequiredViewAsType(source, R.id.uiView_termsAndCondition, "field 'uiView_termsAndCondition'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberGiftListCouponDetailFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding no longer holds the fragment, even while its
    // fields are being reset.
    this.target = null;

    // Nulling every view field drops the fragment's references to the destroyed view tree; any
    // later access to these fields yields null.
    target.btnRedeem = null;
    target.btnShowTAC = null;
    target.btn_minus = null;
    target.btn_add = null;
    target.rewardImage = null;
    target.rewardName = null;
    target.points_required = null;
    target.item_redemption_period = null;
    target.item_expiry_date = null;
    target.item_desc = null;
    target.item_tac = null;
    target.point_per_item = null;
    target.point_balance = null;
    target.qty_no = null;
    target.qty_view = null;
    target.stackView_desc = null;
    target.stackView_loc = null;
    target.item_loc = null;
    target.uiRecyclerView_rewardSelection = null;
    target.uiView_rewardSelection = null;
    target.uiView_termsAndCondition = null;
  }
}
