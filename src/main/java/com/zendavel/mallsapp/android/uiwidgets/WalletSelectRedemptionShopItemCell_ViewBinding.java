/*
 * Assigns each annotated view field of the cell by looking up its id under a source view, and
 * clears those fields again on unbind. Each lookup requires the view to exist and have the
 * expected type, or it throws naming the field. After a successful unbind the target is dropped,
 * so a second unbind throws IllegalStateException.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WalletSelectRedemptionShopItemCell_ViewBinding implements Unbinder {
  private WalletSelectRedemptionShopItemCell target;

  /**
   * Uses the cell itself as the root to search for views.
   */
  public WalletSelectRedemptionShopItemCell_ViewBinding(WalletSelectRedemptionShopItemCell target) {
    this(target, target);
  }

  public WalletSelectRedemptionShopItemCell_ViewBinding(WalletSelectRedemptionShopItemCell target,
      View source) {
    this.target = target;

    target.cellImage = Utils.findRequiredViewAsType(source, R.id.cellImage, "field 'cellImage'", ImageView.class);
    target.cellName = Utils.findRequiredViewAsType(source, R.id.cellName, "field 'cellName'", UITextView.class);
    target.btnShowTAC = Utils.findRequiredViewAsType(source, R.id.btnShowTAC, "field 'btnShowTAC'", UIButton.class);
    target.item_tac = Utils.findRequiredViewAsType(source, R.id.item_tac, "field 'item_tac'", UITextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", UIButton.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", UIButton.class);
    target.qty_no = Utils.findRequiredViewAsType(source, R.id.qty_no, "field 'qty_no'", UITextView.class);
    // bottom_divider is any View, so only presence is checked here.
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.qty_list = Utils.findRequiredViewAsType(source, R.id.qty_list, "field 'qty_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WalletSelectRedemptionShopItemCell target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellImage = null;
    target.cellName = null;
    target.btnShowTAC = null;
    target.item_tac = null;
    target.btn_add = null;
    target.btn_minus = null;
    target.qty_no = null;
    target.bottom_divider = null;
    target.qty_list = null;
  }
}
