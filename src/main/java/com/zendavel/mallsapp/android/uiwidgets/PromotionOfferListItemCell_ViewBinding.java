/*
 * Binds a PromotionOfferListItemCell's six row views to its fields by resource id, and unbind
 * nulls all six a single time. The field set and ids match those bound for OfferListItemCell.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class PromotionOfferListItemCell_ViewBinding implements Unbinder {
  private PromotionOfferListItemCell target;

  public PromotionOfferListItemCell_ViewBinding(PromotionOfferListItemCell target) {
    // The cell serves as its own source view, being the root its layout was inflated into.
    this(target, target);
  }

  public PromotionOfferListItemCell_ViewBinding(PromotionOfferListItemCell target, View source) {
    this.target = target;

    // Each call throws if its id is absent from the source or the view is not of the given class,
    // and the message names the field.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PromotionOfferListItemCell target = this.target;
    // Clearing this.target before the fields means a repeated unbind is caught here rather than
    // nulling fields twice.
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
