/*
 * Wires the twelve view fields of MemberMyCardFragment to views in its inflated layout, and clears
 * them on unbind. ButterKnife.bind(this, v) in the fragment's onCreateView produces this binding,
 * and the fragment's onDestroyView calls unbind() on it. The fields are therefore valid only
 * between those two calls.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;

public class MemberMyCardFragment_ViewBinding implements Unbinder {
  private MemberMyCardFragment target;

  /**
   * Each lookup throws IllegalStateException if source lacks the id or holds a view of a different
   * class there, so the layout must contain all twelve views.
   */
  public MemberMyCardFragment_ViewBinding(MemberMyCardFragment target, View source) {
    this.target = target;

    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.imgQRCode, "field 'imgQRCode'", ImageView.class);
    target.lblMemberId = Utils.findRequiredViewAsType(source, R.id.lblMemberId, "field 'lblMemberId'", TextView.class);
    target.textView24 = Utils.findRequiredViewAsType(source, R.id.textView24, "field 'textView24'", TextView.class);
    target.textView22 = Utils.findRequiredViewAsType(source, R.id.textView22, "field 'textView22'", TextView.class);
    // Guidelines are bound like any other view, and the lookup requires the view to be a
    // ConstraintLayout Guideline.
    target.guideline22 = Utils.findRequiredViewAsType(source, R.id.guideline22, "field 'guideline22'", Guideline.class);
    target.guideline23 = Utils.findRequiredViewAsType(source, R.id.guideline23, "field 'guideline23'", Guideline.class);
    target.textView25 = Utils.findRequiredViewAsType(source, R.id.textView25, "field 'textView25'", TextView.class);
    target.guideline24 = Utils.findRequiredViewAsType(source, R.id.guideline24, "field 'guideline24'", Guideline.class);
    target.guideline25 = Utils.findRequiredViewAsType(source, R.id.guideline25, "field 'guideline25'", Guideline.class);
    // lblCountdown must be the app's UITextViewBold; the fragment's timer writes the countdown
    // text into it.
    target.lblCountdown = Utils.findRequiredViewAsType(source, R.id.lblCountdown, "field 'lblCountdown'", UITextViewBold.class);
    target.lblCountdownWrapper = Utils.findRequiredViewAsType(source, R.id.lblCountdownWrapper, "field 'lblCountdownWrapper'", LinearLayout.class);
    target.imgQRCodeWrapper = Utils.findRequiredViewAsType(source, R.id.imgQRCodeWrapper, "field 'imgQRCodeWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberMyCardFragment target = this.target;
    // unbind may run only once; a second call throws rather than nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the destroyed view hierarchy be released while the fragment object
    // itself lives on.
    target.imgQRCode = null;
    target.lblMemberId = null;
    target.textView24 = null;
    target.textView22 = null;
    target.guideline22 = null;
    target.guideline23 = null;
    target.textView25 = null;
    target.guideline24 = null;
    target.guideline25 = null;
    target.lblCountdown = null;
    target.lblCountdownWrapper = null;
    target.imgQRCodeWrapper = null;
  }
}
