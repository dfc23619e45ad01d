/*
 * Connects the four views of DiningMenuFragment's layout to its fields by id and disconnects them
 * again. The constructor finds each view in source and casts it to the field's type, raising an
 * error that names the field if a view is missing. unbind sets the fields to null and works only
 * once.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DiningMenuFragment_ViewBinding implements Unbinder {
  private DiningMenuFragment target;

  public DiningMenuFragment_ViewBinding(DiningMenuFragment target, View source) {
    this.target = target;

    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
    target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    target.lbl = Utils.findRequiredViewAsType(source, R.id.lbl, "field 'lbl'", UITextView.class);
  }

  @Override
  public void unbind() {
    DiningMenuFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager2 = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.lbl = null;
  }
}
