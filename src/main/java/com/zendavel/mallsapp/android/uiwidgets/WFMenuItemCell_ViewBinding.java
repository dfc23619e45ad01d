/*
 * Binds the image and name views of a WFMenuItemCell to its fields, and clears both on unbind.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WFMenuItemCell_ViewBinding implements Unbinder {
  private WFMenuItemCell target;

  public WFMenuItemCell_ViewBinding(WFMenuItemCell target) {
    this(target, target);
  }

  public WFMenuItemCell_ViewBinding(WFMenuItemCell target, View source) {
    this.target = target;

    // The id menuIamge must exist in the source hierarchy as an ImageView, and menuName as a
    // UITextView, or construction throws.
    target.menuIamge = Utils.findRequiredViewAsType(source, R.id.menuIamge, "field 'menuIamge'", ImageView.class);
    target.menuName = Utils.findRequiredViewAsType(source, R.id.menuName, "field 'menuName'", UITextView.class);
  }

  @Override
  public void unbind() {
    WFMenuItemCell target = this.target;
    // This guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuIamge = null;
    target.menuName = null;
  }
}
