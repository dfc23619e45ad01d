/*
 * Connects EarnPointTransactionListitemCell's three label fields to views under a source view and
 * clears them on unbind. The cell's ButterKnife.bind call passes its own inflated root as that
 * source view.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class EarnPointTransactionListitemCell_ViewBinding implements Unbinder {
	private EarnPointTransactionListitemCell target;

	public EarnPointTransactionListitemCell_ViewBinding(EarnPointTransactionListitemCell target) {
		this(target, target);
	}

	public EarnPointTransactionListitemCell_ViewBinding(EarnPointTransactionListitemCell target, View source) {
		this.target = target;

		target.shopNameLabel = Utils.findRequiredViewAsType(source, R.id.shopNameLabel, "field 'shopNameLabel'", UITextView.class);
		target.transactionInfoLabel = Utils.findRequiredViewAsType(source, R.id.transactionInfoLabel, "field 'transactionInfoLabel'", UITextView.class);
		// The field status is read from the layout id statusLabel; the quoted text used in the
		// error names the field, not the id.
		target.status = Utils.findRequiredViewAsType(source, R.id.statusLabel, "field 'status'", UITextView.class);
	}

	@Override
	public void unbind() {
		EarnPointTransactionListitemCell target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields are nulled, so calling unbind again throws.
		this.target = null;

		target.shopNameLabel = null;
		target.transactionInfoLabel = null;
		target.status = null;
	}
}
