/*
 * Connects the five UIEmptyScreen fields to views with matching ids and releases them again.
 * unbind nulls each field so the panel no longer holds its children through these fields, and it
 * may run only once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class UIEmptyScreen_ViewBinding implements Unbinder {
  private UIEmptyScreen target;

  public UIEmptyScreen_ViewBinding(UIEmptyScreen target) {
    this(target, target);
  }

  public UIEmptyScreen_ViewBinding(UIEmptyScreen target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message when a lookup fails.
    target.adjustHeight = Utils.findRequiredViewAsType(source, R.id.adjust_height, "field 'adjustHeight'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextViewLight.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextViewLight.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", UIButton.class);
  }

  @Override
  public void unbind() {
    UIEmptyScreen target = this.target;
    // A second unbind finds target already null and throws, so the bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adjustHeight = null;
    target.icon = null;
    target.title = null;
    target.subtitle = null;
    target.btn = null;
  }
}
