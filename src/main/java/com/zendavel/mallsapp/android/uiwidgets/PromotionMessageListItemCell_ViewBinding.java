/*
 * Binds a PromotionMessageListItemCell's img field to the ImageView with that id, and unbind sets
 * it back to null once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class PromotionMessageListItemCell_ViewBinding implements Unbinder {
  private PromotionMessageListItemCell target;

  public PromotionMessageListItemCell_ViewBinding(PromotionMessageListItemCell target) {
    // Uses the cell itself as the view tree to search.
    this(target, target);
  }

  public PromotionMessageListItemCell_ViewBinding(PromotionMessageListItemCell target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionMessageListItemCell target = this.target;
    // Because this.target is cleared just after this check, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
