/*
 * Fills the logo and text view fields of a SettingsMallsListViewAdapter row holder by view id, and
 * sets both back to null on unbind.
 */
package com.zendavel.mallsapp.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class SettingsMallsListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsMallsListViewAdapter.ViewHolder target;

  public SettingsMallsListViewAdapter$ViewHolder_ViewBinding(
      SettingsMallsListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type. The quoted field name is used in
    // that error message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsMallsListViewAdapter.ViewHolder target = this.target;
    // unbind can succeed only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.textView = null;
  }
}
