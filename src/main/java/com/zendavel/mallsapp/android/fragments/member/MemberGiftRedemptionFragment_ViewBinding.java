/*
 * Connects MemberGiftRedemptionFragment to its tab strip, pager and two label views. The
 * constructor fills the four fields and unbind clears them, once only.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zendavel.mallsapp.android.R;

public class MemberGiftRedemptionFragment_ViewBinding implements Unbinder {
  private MemberGiftRedemptionFragment target;

  /**
   * Runs on the UI thread. A missing id or a wrong widget type makes findRequiredViewAsType throw,
   * naming the quoted field.
   */
  @UiThread
  public MemberGiftRedemptionFragment_ViewBinding(MemberGiftRedemptionFragment target,
      View source) {
    this.target = target;

    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.lblPointBalance = Utils.findRequiredViewAsType(source, R.id.lblPointBalance, "field 'lblPointBalance'", TextView.class);
    target.lblExpiryDate = Utils.findRequiredViewAsType(source, R.id.lblExpiryDate, "field 'lblExpiryDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberGiftRedemptionFragment target = this.target;
    // A second unbind finds target null and throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagertab = null;
    target.viewpager = null;
    target.lblPointBalance = null;
    target.lblExpiryDate = null;
  }
}
