/*
 * Binds the two views that WalletValidListFragment declares with @BindView onto the fragment after
 * the base list bindings, looking each one up by id as a required view of the given type. unbind
 * drops the fragment reference, nulls both fields and then releases the base bindings.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.view.View;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WalletValidListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WalletValidListFragment target;

  public WalletValidListFragment_ViewBinding(WalletValidListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.empty_label = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'empty_label'", UITextView.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filterView'", UISpinner.class);
  }

  @Override
  public void unbind() {
    WalletValidListFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_label = null;
    target.filterView = null;

    super.unbind();
  }
}
