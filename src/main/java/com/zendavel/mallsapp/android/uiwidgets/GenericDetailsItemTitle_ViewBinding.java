/*
 * Assigns the title field by id with a class check that throws when the id is missing or the view
 * is not a UITextViewBold, and nulls the field on unbind.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;

public class GenericDetailsItemTitle_ViewBinding implements Unbinder {
  private GenericDetailsItemTitle target;

  public GenericDetailsItemTitle_ViewBinding(GenericDetailsItemTitle target) {
    this(target, target);
  }

  public GenericDetailsItemTitle_ViewBinding(GenericDetailsItemTitle target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextViewBold.class);
  }

  @Override
  public void unbind() {
    GenericDetailsItemTitle target = this.target;
    // The target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
