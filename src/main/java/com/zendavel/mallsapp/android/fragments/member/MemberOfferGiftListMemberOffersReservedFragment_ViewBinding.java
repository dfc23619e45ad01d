/*
 * Completes view binding for the reserved-offers fragment: the base binding runs first for the
 * list views, then this class looks up empty_label, and unbind clears that field before delegating
 * back to the base.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberOfferGiftListMemberOffersReservedFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MemberOfferGiftListMemberOffersReservedFragment target;

  public MemberOfferGiftListMemberOffersReservedFragment_ViewBinding(
      MemberOfferGiftListMemberOffersReservedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.empty_label = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'empty_label'", UITextView.class);
  }

  @Override
  public void unbind() {
    MemberOfferGiftListMemberOffersReservedFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_label = null;

    super.unbind();
  }
}
