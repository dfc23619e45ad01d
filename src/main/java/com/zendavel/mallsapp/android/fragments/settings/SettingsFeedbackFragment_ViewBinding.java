/*
 * Fills the fragment's five view fields with the views found by ID in the inflated layout, and
 * clears them again on unbind. Utils.findRequiredViewAsType fails at bind time if a view is
 * missing or has a different type.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class SettingsFeedbackFragment_ViewBinding implements Unbinder {
  private SettingsFeedbackFragment target;

  public SettingsFeedbackFragment_ViewBinding(SettingsFeedbackFragment target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", UIEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", UIEditText.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", UIEditText.class);
    target.textcount = Utils.findRequiredViewAsType(source, R.id.textcount, "field 'textcount'", UITextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", UIButton.class);
  }

  @Override
  public void unbind() {
    SettingsFeedbackFragment target = this.target;
    // Unbind works only once, since target is nulled before the fields are cleared and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.comment = null;
    target.textcount = null;
    target.btnSubmit = null;
  }
}
