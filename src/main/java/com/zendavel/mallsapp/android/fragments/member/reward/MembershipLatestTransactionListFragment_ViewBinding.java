/*
 * Binds the four extra view fields of MembershipLatestTransactionListFragment, and the super call
 * binds the base list fields first. unbind clears these fields, then lets the base binding clear
 * its own, and throws if it is called a second time.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MembershipLatestTransactionListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MembershipLatestTransactionListFragment target;

  @UiThread
  public MembershipLatestTransactionListFragment_ViewBinding(
      MembershipLatestTransactionListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the field's
    // type.
    target.btnShowAll = Utils.findRequiredViewAsType(source, R.id.btnShowAll, "field 'btnShowAll'", UIButton.class);
    target.btnAddReceipt = Utils.findRequiredViewAsType(source, R.id.btnAddReceipt, "field 'btnAddReceipt'", UIButton.class);
    target.empty_label = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'empty_label'", UITextView.class);
    target.point_balance = Utils.findRequiredViewAsType(source, R.id.point_balance, "field 'point_balance'", UITextView.class);
  }

  @Override
  public void unbind() {
    MembershipLatestTransactionListFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShowAll = null;
    target.btnAddReceipt = null;
    target.empty_label = null;
    target.point_balance = null;

    // Runs last, so the base binding releases its own fields only after this subclass's fields are
    // nulled.
    super.unbind();
  }
}
