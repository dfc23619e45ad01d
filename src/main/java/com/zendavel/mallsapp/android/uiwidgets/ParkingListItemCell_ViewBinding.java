/*
 * Binds a ParkingListItemCell's name, status and vacancy fields to views found by id, and unbind
 * later sets all three back to null. unbind can run only once per binding.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ParkingListItemCell_ViewBinding implements Unbinder {
  private ParkingListItemCell target;

  public ParkingListItemCell_ViewBinding(ParkingListItemCell target) {
    // With one argument, the cell is both the object to fill and the view tree to search.
    this(target, target);
  }

  public ParkingListItemCell_ViewBinding(ParkingListItemCell target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw, naming the field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", UITextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", UITextView.class);
    target.vacancy = Utils.findRequiredViewAsType(source, R.id.vacancy, "field 'vacancy'", UITextView.class);
  }

  @Override
  public void unbind() {
    ParkingListItemCell target = this.target;
    // this.target is nulled before the fields, so any later unbind on the same binding throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.status = null;
    target.vacancy = null;
  }
}
