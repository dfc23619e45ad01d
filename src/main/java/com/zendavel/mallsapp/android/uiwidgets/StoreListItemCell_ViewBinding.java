/*
 * Binds the five child views of a StoreListItemCell to its fields by resource id and clears them
 * on unbind. The one-argument constructor looks the views up inside the target itself, while the
 * two-argument form searches a separate source view.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class StoreListItemCell_ViewBinding implements Unbinder {
  private StoreListItemCell target;

  public StoreListItemCell_ViewBinding(StoreListItemCell target) {
    this(target, target);
  }

  public StoreListItemCell_ViewBinding(StoreListItemCell target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found there is not of the
    // given class, so binding fails at construction rather than leaving a field null.
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
  }

  @Override
  public void unbind() {
    StoreListItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeart = null;
    target.title = null;
    target.subtitle = null;
    target.badgeWrapper = null;
    target.badge = null;
  }
}
