/*
 * Wires the six row views of a PointHistoryListItemCell to its fields by resource id, and unbind
 * sets all six back to null once. A second unbind throws.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class PointHistoryListItemCell_ViewBinding implements Unbinder {
  private PointHistoryListItemCell target;

  public PointHistoryListItemCell_ViewBinding(PointHistoryListItemCell target) {
    // The one-argument form treats the cell as both the object to fill and the view tree to
    // search.
    this(target, target);
  }

  public PointHistoryListItemCell_ViewBinding(PointHistoryListItemCell target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has a different type, and the message
    // names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", UITextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", UITextView.class);
    target.pointsLbl = Utils.findRequiredViewAsType(source, R.id.points_lbl, "field 'pointsLbl'", UITextView.class);
    target.spendingAmt = Utils.findRequiredViewAsType(source, R.id.spending_amt, "field 'spendingAmt'", UITextView.class);
    target.point_history_type_icon = Utils.findRequiredViewAsType(source, R.id.point_history_type_icon, "field 'point_history_type_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PointHistoryListItemCell target = this.target;
    // this.target is nulled before any field, so calling unbind again lands on this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.date = null;
    target.points = null;
    target.pointsLbl = null;
    target.spendingAmt = null;
    target.point_history_type_icon = null;
  }
}
