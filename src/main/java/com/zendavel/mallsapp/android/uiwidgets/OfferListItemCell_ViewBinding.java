/*
 * Wires the child views of an OfferListItemCell to that cell's fields, then releases them again.
 * The constructor looks up six views by resource id and stores each on the target cell. unbind
 * clears those fields exactly once, and a second call fails.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class OfferListItemCell_ViewBinding implements Unbinder {
  private OfferListItemCell target;

  /**
   * The cell itself is used as the view to search, because it is the root its layout was inflated
   * into.
   */
  public OfferListItemCell_ViewBinding(OfferListItemCell target) {
    this(target, target);
  }

  public OfferListItemCell_ViewBinding(OfferListItemCell target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has a different type. The quoted field
    // name is used in that error message.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target first makes the binding single use, so a
    // repeated unbind throws at the next line.
    OfferListItemCell target = this.target;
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
