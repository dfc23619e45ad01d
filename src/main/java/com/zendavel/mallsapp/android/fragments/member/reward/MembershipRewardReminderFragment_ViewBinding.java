/*
 * Fills and clears the four bound view fields of MembershipRewardReminderFragment. The constructor
 * looks up each id in the inflated view and assigns the result to the target. unbind sets the
 * fields back to null and forgets the target, and ButterKnife.bind returns this object as the
 * fragment's Unbinder.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MembershipRewardReminderFragment_ViewBinding implements Unbinder {
  private MembershipRewardReminderFragment target;

  public MembershipRewardReminderFragment_ViewBinding(MembershipRewardReminderFragment target,
                                                      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or has another view
    // type, so the layout must contain all four.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", UIButton.class);
    target.reminder_title = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'reminder_title'", UITextView.class);
    target.reminder_subtitle = Utils.findRequiredViewAsType(source, R.id.reminder_subtitle, "field 'reminder_subtitle'", UITextView.class);
    target.reminder_content = Utils.findRequiredViewAsType(source, R.id.reminder_content, "field 'reminder_content'", UITextView.class);
  }

  @Override
  public void unbind() {
    MembershipRewardReminderFragment target = this.target;
    // Dropping the target before clearing the fields makes a second unbind throw instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.reminder_title = null;
    target.reminder_subtitle = null;
    target.reminder_content = null;
  }
}
