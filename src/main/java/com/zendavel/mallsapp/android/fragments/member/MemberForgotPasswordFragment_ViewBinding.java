/*
 * Connects MemberForgotPasswordFragment to its inflated layout. The constructor looks up each view
 * by id, casts it to the field's type, stores it on the fragment and routes clicks on the reset
 * button to resetPwd. ButterKnife.bind returns an instance of this class as the Unbinder the
 * fragment keeps, and unbind later clears the fields and the click listener so the fragment stops
 * holding the destroyed views.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class MemberForgotPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as already cleared.
   */
  private MemberForgotPasswordFragment target;

  /**
   * Kept here so unbind can still remove the listener after the fragment's own btnResetPwd field
   * has been nulled.
   */
  private View btnResetPwdView;

  public MemberForgotPasswordFragment_ViewBinding(
      final MemberForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btnResetPwd, "field 'btnResetPwd' and method 'resetPwd'");
    target.btnResetPwd = Utils.castView(view, R.id.btnResetPwd, "field 'btnResetPwd'", UIButton.class);
    btnResetPwdView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap sends one reset
    // request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwd();
      }
    });
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", UIEditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", UIEditText.class);
    target.guideline18 = Utils.findRequiredViewAsType(source, R.id.guideline18, "field 'guideline18'", Guideline.class);
    target.guideline19 = Utils.findRequiredViewAsType(source, R.id.guideline19, "field 'guideline19'", Guideline.class);
    target.textView18 = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'textView18'", UITextViewLight.class);
    target.guideline20 = Utils.findRequiredViewAsType(source, R.id.guideline20, "field 'guideline20'", Guideline.class);
    target.guideline21 = Utils.findRequiredViewAsType(source, R.id.guideline21, "field 'guideline21'", Guideline.class);
    target.textView19 = Utils.findRequiredViewAsType(source, R.id.textView19, "field 'textView19'", UITextViewLight.class);
    target.textView20 = Utils.findRequiredViewAsType(source, R.id.textView20, "field 'textView20'", UITextViewLight.class);
    target.textView21 = Utils.findRequiredViewAsType(source, R.id.textView21, "field 'textView21'", UITextViewLight.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
  }

  @Override
  public void unbind() {
    MemberForgotPasswordFragment target = this.target;
    // A second call fails at once instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnResetPwd = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.guideline18 = null;
    target.guideline19 = null;
    target.textView18 = null;
    target.guideline20 = null;
    target.guideline21 = null;
    target.textView19 = null;
    target.textView20 = null;
    target.textView21 = null;
    target.view2 = null;
    target.view3 = null;
    target.group = null;

    btnResetPwdView.setOnClickListener(null);
    btnResetPwdView = null;
  }
}
