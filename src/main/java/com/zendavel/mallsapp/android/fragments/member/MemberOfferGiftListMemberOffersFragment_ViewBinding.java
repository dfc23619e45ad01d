/*
 * Extends the base list binding with the fragment's empty label. The constructor binds the base
 * views first and then this label; unbind nulls the label before the base binding clears its own
 * views.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberOfferGiftListMemberOffersFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MemberOfferGiftListMemberOffersFragment target;

  public MemberOfferGiftListMemberOffersFragment_ViewBinding(MemberOfferGiftListMemberOffersFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no empty_label of this type.
    target.empty_label = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'empty_label'", UITextView.class);
  }

  @Override
  public void unbind() {
    MemberOfferGiftListMemberOffersFragment target = this.target;
    // A second unbind throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_label = null;

    super.unbind();
  }
}
