/*
 * Connects ParkingListFragment's view fields to views of an inflated layout by id, and clears them
 * again. The constructor looks up each of the twelve ids as a required view cast to the field's
 * type, so the fragment must declare all of them in its layout. unbind works once: it nulls every
 * field and drops its own target, and a second call throws IllegalStateException.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class ParkingListFragment_ViewBinding implements Unbinder {
  private ParkingListFragment target;

  public ParkingListFragment_ViewBinding(ParkingListFragment target, View source) {
    // Kept so unbind can reach the same fragment and detect a repeat call.
    this.target = target;

    target.showStatus = Utils.findRequiredViewAsType(source, R.id.show_status, "field 'showStatus'", LinearLayout.class);
    target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", LinearLayout.class);
    target.buttonwrapper = Utils.findRequiredViewAsType(source, R.id.buttonwrapper, "field 'buttonwrapper'", LinearLayout.class);
    target.lblLastUpdate = Utils.findRequiredViewAsType(source, R.id.lblLastUpdate, "field 'lblLastUpdate'", UITextViewLight.class);
    target.listitemcellwrapper = Utils.findRequiredViewAsType(source, R.id.listitemcellwrapper, "field 'listitemcellwrapper'", LinearLayout.class);
    target.listwrapper = Utils.findRequiredViewAsType(source, R.id.listwrapper, "field 'listwrapper'", LinearLayout.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'carousel'", RecyclerView.class);
    target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    target.lblCarCharges = Utils.findRequiredViewAsType(source, R.id.lblCarCharges, "field 'lblCarCharges'", UITextView.class);
    target.btnGetFreeParking = Utils.findRequiredViewAsType(source, R.id.btn_get_free_parking, "field 'btnGetFreeParking'", UIButton.class);
    target.carChargesWebview = Utils.findRequiredViewAsType(source, R.id.CarChargesWebview, "field 'carChargesWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    ParkingListFragment target = this.target;
    // Clearing target first makes any later unbind fail at once instead of touching a fragment it
    // no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showStatus = null;
    target.editDetail = null;
    target.buttonwrapper = null;
    target.lblLastUpdate = null;
    target.listitemcellwrapper = null;
    target.listwrapper = null;
    target.carousel = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.lblCarCharges = null;
    target.btnGetFreeParking = null;
    target.carChargesWebview = null;
  }
}
