/*
 * Fills the six bound fields of the event cell by id, each with a class check that throws if the
 * id is missing from the layout or has the wrong view class. It nulls them all on unbind. The
 * one-argument constructor searches the cell itself. unbind clears its target reference first, so
 * it can run only once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class HappeningsListItemCell_ViewBinding implements Unbinder {
  private HappeningsListItemCell target;

  public HappeningsListItemCell_ViewBinding(HappeningsListItemCell target) {
    this(target, target);
  }

  public HappeningsListItemCell_ViewBinding(HappeningsListItemCell target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HappeningsListItemCell target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
    target.subtitle = null;
    target.icHeart = null;
    target.badge = null;
    target.badgeWrapper = null;
  }
}
