/*
 * Binds and clears the five view fields of membershipRewardSuccessFragment. The constructor finds
 * each required view by id under the source view and casts it to the field's type. unbind nulls
 * those fields and its own target, so a binding can be released only once.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class membershipRewardSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; a null value tells unbind the fields were already cleared.
   */
  private membershipRewardSuccessFragment target;

  public membershipRewardSuccessFragment_ViewBinding(membershipRewardSuccessFragment target,
      View source) {
    this.target = target;

    // The lookup fails with an error naming the quoted field if the id is missing under source or
    // has another view type.
    target.btnDismiss = Utils.findRequiredViewAsType(source, R.id.btnDismiss, "field 'btnDismiss'", UIButton.class);
    target.btnAddReceipt = Utils.findRequiredViewAsType(source, R.id.btnAddReceipt, "field 'btnAddReceipt'", UIButton.class);
    target.Congrat_title = Utils.findRequiredViewAsType(source, R.id.Congrat_title, "field 'Congrat_title'", TextView.class);
    target.Congrat_text = Utils.findRequiredViewAsType(source, R.id.Congrat_text, "field 'Congrat_text'", TextView.class);
    target.Congrat_reminder = Utils.findRequiredViewAsType(source, R.id.Congrat_reminder, "field 'Congrat_reminder'", TextView.class);
  }

  @Override
  public void unbind() {
    membershipRewardSuccessFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDismiss = null;
    target.btnAddReceipt = null;
    target.Congrat_title = null;
    target.Congrat_text = null;
    target.Congrat_reminder = null;
  }
}
