/*
 * Looks up the tab strip and pager of BaseTabViewFragment from its layout and assigns them, then
 * clears them on unbind. Binding runs once per view and unbind may run only once.
 */
package com.zendavel.mallsapp.android.fragments.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zendavel.mallsapp.android.R;

/**
 * Binds BaseTabViewFragment's tab strip and pager; its subclasses use this binding.
 */
public class BaseTabViewFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which is what the second-unbind check tests.
   */
  private BaseTabViewFragment target;

  @UiThread
  public BaseTabViewFragment_ViewBinding(BaseTabViewFragment target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the ID or the view type differs.
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTabViewFragment target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the target first keeps the fragment from being held by the binding.
    this.target = null;

    // The fragment must not touch these views after unbind, since they become null.
    target.viewpagertab = null;
    target.viewpager = null;
  }
}
