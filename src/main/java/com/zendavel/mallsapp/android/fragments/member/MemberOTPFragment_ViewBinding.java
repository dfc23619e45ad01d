/*
 * Binds a MemberOTPFragment's text view, OTP input and confirm button by ID, and routes the
 * button's clicks to confirmCode. unbind may run only once after construction; it nulls the
 * fragment's fields and removes the click listener.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mukesh.OtpView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MemberOTPFragment_ViewBinding implements Unbinder {
  private MemberOTPFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button view.
   */
  private View brnConfirmCodeView;

  public MemberOTPFragment_ViewBinding(final MemberOTPFragment target, View source) {
    this.target = target;

    View view;
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    // findRequiredView throws if the layout has no view with this ID, so a missing button fails
    // here at bind time.
    view = Utils.findRequiredView(source, R.id.brnConfirmCode, "field 'brnConfirmCode' and method 'confirmCode'");
    target.brnConfirmCode = Utils.castView(view, R.id.brnConfirmCode, "field 'brnConfirmCode'", UIButton.class);
    brnConfirmCodeView = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so a double tap does not call
    // confirmCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCode(
        );
      }
    });
  }

  @Override
  public void unbind() {
    MemberOTPFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView15 = null;
    target.otpView = null;
    target.brnConfirmCode = null;

    brnConfirmCodeView.setOnClickListener(null);
    brnConfirmCodeView = null;
  }
}
