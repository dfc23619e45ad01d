/*
 * Fills and clears the four view fields of ExclusiveOfferCarouseItemCell with ButterKnife's
 * helpers. The constructor looks up each id in source and casts it, and the helper throws when a
 * view is missing or of another type. unbind nulls the fields and works only once; a second call
 * throws IllegalStateException.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ExclusiveOfferCarouseItemCell_ViewBinding implements Unbinder {
  private ExclusiveOfferCarouseItemCell target;

  public ExclusiveOfferCarouseItemCell_ViewBinding(ExclusiveOfferCarouseItemCell target) {
    // With one argument, the cell itself is the view searched for the ids.
    this(target, target);
  }

  public ExclusiveOfferCarouseItemCell_ViewBinding(ExclusiveOfferCarouseItemCell target,
      View source) {
    this.target = target;

    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UITextView.class);
    target.promotion_period = Utils.findRequiredViewAsType(source, R.id.promotion_period, "field 'promotion_period'", UITextView.class);
    target.promotion_card = Utils.findRequiredViewAsType(source, R.id.promotion_card, "field 'promotion_card'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExclusiveOfferCarouseItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImg = null;
    target.shopName = null;
    target.promotion_period = null;
    target.promotion_card = null;
  }
}
