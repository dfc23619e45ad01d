/*
 * Binds SettingsMallsFragment's list view and sends item clicks to its handler with only the
 * clicked position. The list is kept in its own field so unbind can remove the item listener. A
 * second unbind throws.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class SettingsMallsFragment_ViewBinding implements Unbinder {
  private SettingsMallsFragment target;

  private View view2131362324;

  public SettingsMallsFragment_ViewBinding(final SettingsMallsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'handleListViewOnItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    view2131362324 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the row view and item ID are dropped.
        target.handleListViewOnItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsMallsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) view2131362324).setOnItemClickListener(null);
    view2131362324 = null;
  }
}
