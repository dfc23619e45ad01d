/*
 * Binds the six views RedemptionRecordListItemCell declares, looking each up by id under a source
 * view and checking its class, and clears them on unbind. unbind may run only once per binding.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class RedemptionRecordListItemCell_ViewBinding implements Unbinder {
  private RedemptionRecordListItemCell target;

  public RedemptionRecordListItemCell_ViewBinding(RedemptionRecordListItemCell target) {
    // The cell is its own lookup root, so its layout must have been inflated into it beforehand.
    this(target, target);
  }

  public RedemptionRecordListItemCell_ViewBinding(RedemptionRecordListItemCell target,
      View source) {
    this.target = target;

    // A missing id or a wrong view class throws IllegalStateException naming the quoted field, and
    // fields assigned before it stay set.
    target.rewardType = Utils.findRequiredViewAsType(source, R.id.rewardType, "field 'rewardType'", ImageView.class);
    target.rewardName = Utils.findRequiredViewAsType(source, R.id.rewardName, "field 'rewardName'", UITextView.class);
    target.redeemDate = Utils.findRequiredViewAsType(source, R.id.redeemDate, "field 'redeemDate'", UITextView.class);
    target.redeemPoint = Utils.findRequiredViewAsType(source, R.id.redeemPoint, "field 'redeemPoint'", UITextView.class);
    target.redeemQty = Utils.findRequiredViewAsType(source, R.id.redeemQty, "field 'redeemQty'", UITextView.class);
    target.redeemPointUnit = Utils.findRequiredViewAsType(source, R.id.redeemPointUnit, "field 'redeemPointUnit'", UITextView.class);
  }

  @Override
  public void unbind() {
    // Because target is nulled before the fields are cleared, a second call throws
    // IllegalStateException instead of clearing again.
    RedemptionRecordListItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardType = null;
    target.rewardName = null;
    target.redeemDate = null;
    target.redeemPoint = null;
    target.redeemQty = null;
    target.redeemPointUnit = null;
  }
}
