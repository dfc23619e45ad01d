/*
 * Connects the eight @BindView fields of ParkingDetailsFragment to views in its layout and clears
 * them on unbind. inputViewOctopus and inputViewCreditCard are looked up as plain View, and the
 * other six are cast to their declared component types. A missing ID or a wrong type fails at
 * construction.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLight;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

public class ParkingDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ParkingDetailsFragment target;

  @UiThread
  public ParkingDetailsFragment_ViewBinding(ParkingDetailsFragment target, View source) {
    this.target = target;

    target.carPlate = Utils.findRequiredViewAsType(source, R.id.carPlate, "field 'carPlate'", UIEditTextLight.class);
    target.octopusNo = Utils.findRequiredViewAsType(source, R.id.tv_OctopusNo, "field 'octopusNo'", UIEditTextLight.class);
    target.creditCardNo_1 = Utils.findRequiredViewAsType(source, R.id.tv_CreditCardNo_1, "field 'creditCardNo_1'", UIEditTextLight.class);
    target.creditCardNo_2 = Utils.findRequiredViewAsType(source, R.id.tv_CreditCardNo_2, "field 'creditCardNo_2'", UIEditTextLight.class);
    // Only the presence of these two views is checked, since the fields are declared as plain
    // View.
    target.inputViewOctopus = Utils.findRequiredView(source, R.id.inputViewOctopus, "field 'inputViewOctopus'");
    target.inputViewCreditCard = Utils.findRequiredView(source, R.id.inputViewCreditCard, "field 'inputViewCreditCard'");
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", UIButton.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.cardType, "field 'cardType'", UISpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingDetailsFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, releasing the fragment's hold on its old views.
    target.carPlate = null;
    target.octopusNo = null;
    target.creditCardNo_1 = null;
    target.creditCardNo_2 = null;
    target.inputViewOctopus = null;
    target.inputViewCreditCard = null;
    target.save = null;
    target.cardType = null;
  }
}
