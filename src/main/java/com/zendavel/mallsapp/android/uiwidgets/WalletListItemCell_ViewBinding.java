/*
 * Binds the seven views of a WalletListItemCell row by id and nulls them on unbind. The
 * one-argument form searches the row itself, which works because the cell inflates its layout into
 * itself.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WalletListItemCell_ViewBinding implements Unbinder {
  private WalletListItemCell target;

  public WalletListItemCell_ViewBinding(WalletListItemCell target) {
    this(target, target);
  }

  public WalletListItemCell_ViewBinding(WalletListItemCell target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or maps to a view of another class, so a
    // layout that drops an id fails at construction.
    target.cellImage = Utils.findRequiredViewAsType(source, R.id.cellImage, "field 'cellImage'", ImageView.class);
    target.cellType = Utils.findRequiredViewAsType(source, R.id.cellType, "field 'cellType'", ImageView.class);
    target.cellName = Utils.findRequiredViewAsType(source, R.id.cellName, "field 'cellName'", UITextView.class);
    target.cellQTY = Utils.findRequiredViewAsType(source, R.id.cellQTY, "field 'cellQTY'", UITextView.class);
    target.cellExpiryDate = Utils.findRequiredViewAsType(source, R.id.cellExpiryDate, "field 'cellExpiryDate'", UITextView.class);
    target.cellStatus = Utils.findRequiredViewAsType(source, R.id.cellStatus, "field 'cellStatus'", UITextView.class);
    target.idLabel = Utils.findRequiredViewAsType(source, R.id.idLabel, "field 'idLabel'", UITextView.class);
  }

  @Override
  public void unbind() {
    WalletListItemCell target = this.target;
    // unbind may run once; a repeat call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellImage = null;
    target.cellType = null;
    target.cellName = null;
    target.cellQTY = null;
    target.cellExpiryDate = null;
    target.cellStatus = null;
    target.idLabel = null;
  }
}
