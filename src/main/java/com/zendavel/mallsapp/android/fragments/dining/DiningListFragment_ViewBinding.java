/*
 * Binds the six filter, list, search and empty-state views of the dining list layout into
 * DiningListFragment's fields, and clears them on unbind. The fragment keeps the Unbinder returned
 * by ButterKnife.bind and calls it in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLightCancellable;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

public class DiningListFragment_ViewBinding implements Unbinder {
  private DiningListFragment target;

  /**
   * Each id must exist in source with the stated class, or ButterKnife throws with the quoted
   * field name in the message.
   */
  public DiningListFragment_ViewBinding(DiningListFragment target, View source) {
    this.target = target;

    target.categoryView = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categoryView'", UISpinner.class);
    target.floorView = Utils.findRequiredViewAsType(source, R.id.levels, "field 'floorView'", UISpinner.class);
    target.azfilter = Utils.findRequiredViewAsType(source, R.id.azfilter, "field 'azfilter'", UISpinner.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", UIEditTextLightCancellable.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind throw IllegalStateException instead of
    // nulling the fields again.
    DiningListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryView = null;
    target.floorView = null;
    target.azfilter = null;
    target.listView = null;
    target.searchText = null;
    target.emptyLayout = null;
  }
}
