/*
 * Fills the shop name label of a SimpleListViewAdapter row holder by view id, and sets it back to
 * null on unbind.
 */
package com.zendavel.mallsapp.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class SimpleListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleListViewAdapter.ViewHolder target;

  public SimpleListViewAdapter$ViewHolder_ViewBinding(SimpleListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if R.id.shopNameLabel is missing or is not a TextView.
    target.shopNameLabel = Utils.findRequiredViewAsType(source, R.id.shopNameLabel, "field 'shopNameLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleListViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopNameLabel = null;
  }
}
