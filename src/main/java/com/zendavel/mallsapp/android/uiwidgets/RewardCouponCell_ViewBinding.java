/*
 * Assigns each view field of RewardCouponCell by looking up its ID in a source view, and clears
 * those fields again on unbind. unbind can succeed only once per binding.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class RewardCouponCell_ViewBinding implements Unbinder {
  private RewardCouponCell target;

  public RewardCouponCell_ViewBinding(RewardCouponCell target) {
    // With a single argument, the cell itself is the view searched for child IDs.
    this(target, target);
  }

  public RewardCouponCell_ViewBinding(RewardCouponCell target, View source) {
    this.target = target;

    target.rewardImage = Utils.findRequiredViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
    target.rewardName = Utils.findRequiredViewAsType(source, R.id.rewardName, "field 'rewardName'", UITextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.period, "field 'period'", UITextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", UITextView.class);
    // The divider is kept as a plain View, so no type check is made for it.
    target.spliVr = Utils.findRequiredView(source, R.id.spliVr, "field 'spliVr'");
  }

  @Override
  public void unbind() {
    RewardCouponCell target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardImage = null;
    target.rewardName = null;
    target.period = null;
    target.points = null;
    target.spliVr = null;
  }
}
