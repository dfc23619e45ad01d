/*
 * Connects the fragment's settings views to its fields and then clears them again. The constructor
 * looks up each view id under the given root and casts the view to the field's type, so the fields
 * are ready to use once it returns. unbind sets the same fields and the stored target to null. It
 * can therefore run only once: a second call finds target null and throws IllegalStateException.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class SettingsPreferencesFragment_ViewBinding implements Unbinder {
  /**
   * This holds a value only between construction and unbind, and its null value marks the bindings
   * as cleared.
   */
  private SettingsPreferencesFragment target;

  /**
   * Every lookup here is required. If an id is missing under source, or its view is not of the
   * named class, findRequiredViewAsType throws, and the quoted text names the field in that error.
   */
  public SettingsPreferencesFragment_ViewBinding(SettingsPreferencesFragment target, View source) {
    this.target = target;

    target.chipGrp = Utils.findRequiredViewAsType(source, R.id.chip_grp, "field 'chipGrp'", FlexboxLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", UIButton.class);
    target.beautyProducts = Utils.findRequiredViewAsType(source, R.id.beautyProducts, "field 'beautyProducts'", CheckBox.class);
    target.fashion = Utils.findRequiredViewAsType(source, R.id.fashion, "field 'fashion'", CheckBox.class);
    target.leatherGoodsShoesBags = Utils.findRequiredViewAsType(source, R.id.leatherGoodsShoesBags, "field 'leatherGoodsShoesBags'", CheckBox.class);
    target.sportsWearEquipment = Utils.findRequiredViewAsType(source, R.id.sportsWearEquipment, "field 'sportsWearEquipment'", CheckBox.class);
    target.audioVisualComputersElectronicsHomeAppliance = Utils.findRequiredViewAsType(source, R.id.audioVisualComputersElectronicsHomeAppliance, "field 'audioVisualComputersElectronicsHomeAppliance'", CheckBox.class);
    target.watchesJewelleryAccessories = Utils.findRequiredViewAsType(source, R.id.watchesJewelleryAccessories, "field 'watchesJewelleryAccessories'", CheckBox.class);
    target.giftsBooksStationery = Utils.findRequiredViewAsType(source, R.id.giftsBooksStationery, "field 'giftsBooksStationery'", CheckBox.class);
    target.homeFurnishingsLifestyle = Utils.findRequiredViewAsType(source, R.id.homeFurnishingsLifestyle, "field 'homeFurnishingsLifestyle'", CheckBox.class);
    target.childrensProducts = Utils.findRequiredViewAsType(source, R.id.childrensProducts, "field 'childrensProducts'", CheckBox.class);
    target.supermarket = Utils.findRequiredViewAsType(source, R.id.supermarket, "field 'supermarket'", CheckBox.class);
    target.travel = Utils.findRequiredViewAsType(source, R.id.travel, "field 'travel'", CheckBox.class);
    target.telecommunication = Utils.findRequiredViewAsType(source, R.id.telecommunication, "field 'telecommunication'", CheckBox.class);
    target.ddining = Utils.findRequiredViewAsType(source, R.id.ddining, "field 'ddining'", CheckBox.class);
    target.entertainmentHobby = Utils.findRequiredViewAsType(source, R.id.entertainmentHobby, "field 'entertainmentHobby'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingsPreferencesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so any later call stops at the guard above instead of
    // touching a fragment whose bindings are already gone.
    this.target = null;

    // Dropping every view reference lets the fragment outlive its view hierarchy without keeping
    // those views reachable.
    target.chipGrp = null;
    target.btnSave = null;
    target.beautyProducts = null;
    target.fashion = null;
    target.leatherGoodsShoesBags = null;
    target.sportsWearEquipment = null;
    target.audioVisualComputersElectronicsHomeAppliance = null;
    target.watchesJewelleryAccessories = null;
    target.giftsBooksStationery = null;
    target.homeFurnishingsLifestyle = null;
    target.childrensProducts = null;
    target.supermarket = null;
    target.travel = null;
    target.telecommunication = null;
    target.ddining = null;
    target.entertainmentHobby = null;
  }
}
