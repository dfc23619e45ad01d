/*
 * Binds ParkingStatusFragment's views: the constructor looks up each view by id in the inflated
 * layout and assigns it to the fragment's field. unbind nulls those fields and drops the fragment
 * reference, so each instance unbinds once.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ParkingStatusFragment_ViewBinding implements Unbinder {
  private ParkingStatusFragment target;

  public ParkingStatusFragment_ViewBinding(ParkingStatusFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error naming the quoted field, so layout
    // ids must match these.
    target.licence = Utils.findRequiredViewAsType(source, R.id.licence, "field 'licence'", UITextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", UITextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", UITextView.class);
    target.carLocation = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'carLocation'", UITextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", UIAspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    ParkingStatusFragment target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licence = null;
    target.arrivalTime = null;
    target.duration = null;
    target.carLocation = null;
    target.thumb = null;
  }
}
