/*
 * Binds a PaymentTypeItemCell's thumb and paymentName to views found by resource id, and unbind
 * resets them to null a single time. A repeated unbind throws.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class PaymentTypeItemCell_ViewBinding implements Unbinder {
  private PaymentTypeItemCell target;

  public PaymentTypeItemCell_ViewBinding(PaymentTypeItemCell target) {
    // Searches the cell's own view tree, since the cell is the root of its inflated layout.
    this(target, target);
  }

  public PaymentTypeItemCell_ViewBinding(PaymentTypeItemCell target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws here, with the quoted field name in the
    // message.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.paymentName = Utils.findRequiredViewAsType(source, R.id.paymentName, "field 'paymentName'", UITextView.class);
  }

  @Override
  public void unbind() {
    PaymentTypeItemCell target = this.target;
    // The stored target is cleared before the fields, so this check rejects any second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.paymentName = null;
  }
}
