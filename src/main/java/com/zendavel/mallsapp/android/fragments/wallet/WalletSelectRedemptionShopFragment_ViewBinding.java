/*
 * Connects the fragment's view fields to views in its layout. After the base binding handles the
 * inherited fields, the constructor looks up each required view by id, checks its type and assigns
 * it to the fragment; unbind sets those fields to null again before the base unbind runs.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class WalletSelectRedemptionShopFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private WalletSelectRedemptionShopFragment target;

    @UiThread
    public WalletSelectRedemptionShopFragment_ViewBinding(WalletSelectRedemptionShopFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing from the layout
        // or the view has another type, so removing one of these ids from the layout breaks
        // binding as soon as the view is created.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", UIButton.class);
        target.btnSelectShopName = Utils.findRequiredViewAsType(source, R.id.btnSelectShopName, "field 'btnSelectShopName'", UIButton.class);
        target.btnUseNow = Utils.findRequiredViewAsType(source, R.id.btnUseNow, "field 'btnUseNow'", UIButton.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UIEditText.class);
        target.useVoucher = Utils.findRequiredViewAsType(source, R.id.useVoucher, "field 'useVoucher'", LinearLayout.class);
        target.selected_voucher_amount = Utils.findRequiredViewAsType(source, R.id.selected_voucher_amount, "field 'selected_voucher_amount'", UITextView.class);
        target.tf_shopCode = Utils.findRequiredViewAsType(source, R.id.tf_shopCode, "field 'tf_shopCode'", UIEditText.class);
    }

    @Override
    public void unbind() {
        WalletSelectRedemptionShopFragment target = this.target;
        // target is set to null before the fields are cleared, so a second unbind throws instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnNext = null;
        target.btnSelectShopName = null;
        target.btnUseNow = null;
        target.shopName = null;
        target.useVoucher = null;
        target.selected_voucher_amount = null;
        target.tf_shopCode = null;
        // The base unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
