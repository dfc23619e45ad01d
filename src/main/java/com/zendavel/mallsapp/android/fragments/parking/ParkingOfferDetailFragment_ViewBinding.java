/*
 * Connects ParkingOfferDetailFragment's badge, title image wrapper and title image to views of an
 * inflated layout by id as required, typed lookups. unbind nulls all three fields once; a second
 * call throws IllegalStateException because target is already cleared.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ParkingOfferDetailFragment_ViewBinding implements Unbinder {
  private ParkingOfferDetailFragment target;

  public ParkingOfferDetailFragment_ViewBinding(ParkingOfferDetailFragment target, View source) {
    this.target = target;

    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", UIAspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    ParkingOfferDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badge = null;
    target.titleImageWrapper = null;
    target.titleImage = null;
  }
}
