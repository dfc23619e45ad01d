/*
 * Connects MemberGiftRedemptionSuccessFragment to seven views of its inflated layout. The
 * constructor looks up each id under the source view and stores it, cast to its widget type, in
 * the fragment's field, and unbind sets all seven back to null.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberGiftRedemptionSuccessFragment_ViewBinding implements Unbinder {
  private MemberGiftRedemptionSuccessFragment target;

  /**
   * Called on the UI thread with the inflated root. A missing id or a mismatched type makes
   * findRequiredViewAsType throw with the quoted field name.
   */
  @UiThread
  public MemberGiftRedemptionSuccessFragment_ViewBinding(
      MemberGiftRedemptionSuccessFragment target, View source) {
    this.target = target;

    target.btnWallet = Utils.findRequiredViewAsType(source, R.id.btnWallet, "field 'btnWallet'", UIButton.class);
    target.Congrat_title = Utils.findRequiredViewAsType(source, R.id.Congrat_title, "field 'Congrat_title'", TextView.class);
    target.Congrat_text = Utils.findRequiredViewAsType(source, R.id.Congrat_text, "field 'Congrat_text'", TextView.class);
    target.thankyouStackView = Utils.findRequiredViewAsType(source, R.id.thankyouStackView, "field 'thankyouStackView'", LinearLayout.class);
    target.stackView_case2 = Utils.findRequiredViewAsType(source, R.id.stackView_case2, "field 'stackView_case2'", LinearLayout.class);
    target.CodeLabel = Utils.findRequiredViewAsType(source, R.id.CodeLabel, "field 'CodeLabel'", UITextView.class);
    target.rewardImage = Utils.findRequiredViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberGiftRedemptionSuccessFragment target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so setupLocalizationWording must not run
    // past onDestroyView.
    target.btnWallet = null;
    target.Congrat_title = null;
    target.Congrat_text = null;
    target.thankyouStackView = null;
    target.stackView_case2 = null;
    target.CodeLabel = null;
    target.rewardImage = null;
  }
}
