/*
 * Adds the refine spinner to the base list binding for MemberExclusiveOffersListFragment. The
 * super constructor binds the inherited views before refineView is looked up. unbind clears
 * refineView and then hands off to the base unbind; a repeat call throws here first.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

public class MemberExclusiveOffersListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MemberExclusiveOffersListFragment target;

  @UiThread
  public MemberExclusiveOffersListFragment_ViewBinding(MemberExclusiveOffersListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.refineView = Utils.findRequiredViewAsType(source, R.id.refines, "field 'refineView'", UISpinner.class);
  }

  @Override
  public void unbind() {
    MemberExclusiveOffersListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refineView = null;

    super.unbind();
  }
}
