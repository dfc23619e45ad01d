/*
 * Links RewardOverlayViewFragment's view fields to its layout and later releases them. The
 * constructor looks up each id in the given view and assigns it to the matching field, and it
 * fails if an id is missing or has another type. unbind nulls the same fields and may run only
 * once.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class RewardOverlayViewFragment_ViewBinding implements Unbinder {
  private RewardOverlayViewFragment target;

  @UiThread
  public RewardOverlayViewFragment_ViewBinding(RewardOverlayViewFragment target, View source) {
    this.target = target;

    // Each lookup takes its id from R and checks the view against the field's declared type; the
    // text names the field in the error.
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
  @CallSuper
  public void unbind() {
    RewardOverlayViewFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding itself stops referencing the fragment.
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
