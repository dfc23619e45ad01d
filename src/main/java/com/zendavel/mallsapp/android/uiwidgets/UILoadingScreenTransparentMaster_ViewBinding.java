/*
 * Binds the wrapper view of a UILoadingScreenTransparentMaster by id and clears it on unbind. The
 * one-argument constructor searches the target's own hierarchy.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class UILoadingScreenTransparentMaster_ViewBinding implements Unbinder {
  private UILoadingScreenTransparentMaster target;

  public UILoadingScreenTransparentMaster_ViewBinding(UILoadingScreenTransparentMaster target) {
    this(target, target);
  }

  public UILoadingScreenTransparentMaster_ViewBinding(UILoadingScreenTransparentMaster target,
      View source) {
    this.target = target;

    // Throws if no LinearLayout with this id is found, so wrapper is not left null after
    // construction.
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UILoadingScreenTransparentMaster target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
  }
}
