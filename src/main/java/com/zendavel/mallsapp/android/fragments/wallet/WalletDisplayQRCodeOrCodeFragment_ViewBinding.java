/*
 * Fills and clears the view fields of WalletDisplayQRCodeOrCodeFragment. The constructor looks up
 * seven views under the given root, and findRequiredViewAsType throws IllegalStateException if any
 * id is missing or has the wrong class. unbind nulls the same seven fields once and throws if it
 * is called again.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;

public class WalletDisplayQRCodeOrCodeFragment_ViewBinding implements Unbinder {
  private WalletDisplayQRCodeOrCodeFragment target;

  public WalletDisplayQRCodeOrCodeFragment_ViewBinding(WalletDisplayQRCodeOrCodeFragment target,
      View source) {
    // Storing target first is what lets unbind tell a first call from a repeat.
    this.target = target;

    target.btnWallet = Utils.findRequiredViewAsType(source, R.id.btnWallet, "field 'btnWallet'", UIButton.class);
    // stackView_case2 and stackView_case3 are required like the rest, so the layout must keep both
    // ids.
    target.stackView_case2 = Utils.findRequiredViewAsType(source, R.id.stackView_case2, "field 'stackView_case2'", LinearLayout.class);
    target.CodeLabel = Utils.findRequiredViewAsType(source, R.id.CodeLabel, "field 'CodeLabel'", UITextViewBold.class);
    target.stackView_case3 = Utils.findRequiredViewAsType(source, R.id.stackView_case3, "field 'stackView_case3'", LinearLayout.class);
    target.imgQRCodeWrapper = Utils.findRequiredViewAsType(source, R.id.imgQRCodeWrapper, "field 'imgQRCodeWrapper'", LinearLayout.class);
    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.imgQRCode, "field 'imgQRCode'", ImageView.class);
    target.rewardImage = Utils.findRequiredViewAsType(source, R.id.rewardImage, "field 'rewardImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletDisplayQRCodeOrCodeFragment target = this.target;
    // Fails loudly on a second call, because this.target is nulled just below, before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWallet = null;
    target.stackView_case2 = null;
    target.CodeLabel = null;
    target.stackView_case3 = null;
    target.imgQRCodeWrapper = null;
    target.imgQRCode = null;
    target.rewardImage = null;
  }
}
