/*
 * Looks up each of the fragment's eight views by resource id in the given root view, checks its
 * type and stores it in the fragment's fields. `unbind` sets all of those fields to null and can
 * run only once per binding.
 */
package com.zendavel.mallsapp.android.fragments.offercoupon;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class CouponOverlayViewFragment_ViewBinding implements Unbinder {
  private CouponOverlayViewFragment target;

  public CouponOverlayViewFragment_ViewBinding(CouponOverlayViewFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.imgQRCode, "field 'imgQRCode'", ImageView.class);
    target.tnc = Utils.findRequiredViewAsType(source, R.id.tnc, "field 'tnc'", UITextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", UIButton.class);
    target.redemptionAddress = Utils.findRequiredViewAsType(source, R.id.redemption_address, "field 'redemptionAddress'", UITextView.class);
  }

  @Override
  public void unbind() {
    CouponOverlayViewFragment target = this.target;
    // A null target means `unbind` already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.thumb = null;
    target.icHeart = null;
    target.title = null;
    target.subtitle = null;
    target.imgQRCode = null;
    target.tnc = null;
    target.btnClose = null;
    target.redemptionAddress = null;
  }
}
