/*
 * Binds the wrapper LinearLayout of a UILoadingScreen, which the dim setting later colours, and
 * nulls it on unbind.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class UILoadingScreen_ViewBinding implements Unbinder {
  private UILoadingScreen target;

  public UILoadingScreen_ViewBinding(UILoadingScreen target) {
    this(target, target);
  }

  public UILoadingScreen_ViewBinding(UILoadingScreen target, View source) {
    this.target = target;

    target.wrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UILoadingScreen target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
  }
}
