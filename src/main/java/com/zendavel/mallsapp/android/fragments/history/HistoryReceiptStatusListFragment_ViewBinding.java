/*
 * Binds HistoryReceiptStatusListFragment's empty_label to the required view R.id.empty_label after
 * the base list bindings, and clears it again on unbind. target is nulled first, so a second
 * unbind throws instead of clearing twice.
 */
package com.zendavel.mallsapp.android.fragments.history;

import android.view.View;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class HistoryReceiptStatusListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private HistoryReceiptStatusListFragment target;

  public HistoryReceiptStatusListFragment_ViewBinding(HistoryReceiptStatusListFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws if the layout has no such view or it is not a UITextView.
    target.empty_label = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'empty_label'", UITextView.class);
  }

  @Override
  public void unbind() {
    HistoryReceiptStatusListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_label = null;

    super.unbind();
  }
}
