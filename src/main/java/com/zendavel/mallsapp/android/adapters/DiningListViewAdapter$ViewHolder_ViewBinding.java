/*
 * Binds the five view fields of a DiningListViewAdapter.ViewHolder to the matching ids inside the
 * given row view, and clears them again on unbind.
 */
package com.zendavel.mallsapp.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DiningListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiningListViewAdapter.ViewHolder target;

  public DiningListViewAdapter$ViewHolder_ViewBinding(DiningListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is absent from source or the view is not of the named class; the
    // quoted text names the field in that error.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiningListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    target.thumb = null;
    target.badge = null;
    target.title = null;
    target.icHeart = null;
    target.badgeWrapper = null;
  }
}
