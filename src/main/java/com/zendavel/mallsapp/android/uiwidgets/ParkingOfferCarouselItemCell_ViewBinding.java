/*
 * Fills a ParkingOfferCarouselItemCell's thumb and caption from views found by id, and unbind
 * clears both once. A second unbind call throws.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class ParkingOfferCarouselItemCell_ViewBinding implements Unbinder {
  private ParkingOfferCarouselItemCell target;

  public ParkingOfferCarouselItemCell_ViewBinding(ParkingOfferCarouselItemCell target) {
    // The cell acts as its own source view.
    this(target, target);
  }

  public ParkingOfferCarouselItemCell_ViewBinding(ParkingOfferCarouselItemCell target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", UITextViewLight.class);
  }

  @Override
  public void unbind() {
    ParkingOfferCarouselItemCell target = this.target;
    // Nulling this.target first is what makes a second unbind fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.caption = null;
  }
}
