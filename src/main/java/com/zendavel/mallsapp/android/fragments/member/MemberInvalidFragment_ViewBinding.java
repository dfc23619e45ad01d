/*
 * Connects MemberInvalidFragment's nine view fields to their views by resource id and clears them
 * again on unbind. The fragment binds in onCreateView and unbinds in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class MemberInvalidFragment_ViewBinding implements Unbinder {
  private MemberInvalidFragment target;

  /**
   * Each required lookup casts to the field's type and names the field for the error raised when
   * an id is missing.
   */
  public MemberInvalidFragment_ViewBinding(MemberInvalidFragment target, View source) {
    this.target = target;

    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", UITextViewLight.class);
    target.textView17 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'textView17'", UITextViewLight.class);
    target.guideline12 = Utils.findRequiredViewAsType(source, R.id.guideline12, "field 'guideline12'", Guideline.class);
    target.guideline13 = Utils.findRequiredViewAsType(source, R.id.guideline13, "field 'guideline13'", Guideline.class);
    target.guideline14 = Utils.findRequiredViewAsType(source, R.id.guideline14, "field 'guideline14'", Guideline.class);
    target.guideline15 = Utils.findRequiredViewAsType(source, R.id.guideline15, "field 'guideline15'", Guideline.class);
    target.guideline16 = Utils.findRequiredViewAsType(source, R.id.guideline16, "field 'guideline16'", Guideline.class);
    target.guideline17 = Utils.findRequiredViewAsType(source, R.id.guideline17, "field 'guideline17'", Guideline.class);
  }

  @Override
  public void unbind() {
    // The target is dropped first, so calling unbind a second time throws instead of clearing
    // already-cleared fields.
    MemberInvalidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding views after its view is destroyed.
    target.btnTryAgain = null;
    target.textView16 = null;
    target.textView17 = null;
    target.guideline12 = null;
    target.guideline13 = null;
    target.guideline14 = null;
    target.guideline15 = null;
    target.guideline16 = null;
    target.guideline17 = null;
  }
}
