/*
 * Connects MemberDeleteAccountFragment's confirm button and reason container to views found under
 * a root view, and clears them on unbind. Binding throws if either id is missing or has the wrong
 * type.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MemberDeleteAccountFragment_ViewBinding implements Unbinder {
  private MemberDeleteAccountFragment target;

  @UiThread
  public MemberDeleteAccountFragment_ViewBinding(MemberDeleteAccountFragment target, View source) {
    this.target = target;

    target.btnConfirmDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btnConfirmDeleteAccount, "field 'btnConfirmDeleteAccount'", UIButton.class);
    target.deleteAccountReason = Utils.findRequiredViewAsType(source, R.id.deleteAccountReason, "field 'deleteAccountReason'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberDeleteAccountFragment target = this.target;
    // Because target is nulled below, a second unbind call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirmDeleteAccount = null;
    target.deleteAccountReason = null;
  }
}
