/*
 * Shows one sales transaction row. The single constructor inflates
 * list_item_earn_point_transaction and binds three labels. configureCellWithData then writes the
 * shop name, a line with the date and amount, and a status text with its colour. Status codes "1"
 * to "5" each pick their own label, and any other value shows pending_for_review.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.user.core.UserSalesTransactionHistory;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class EarnPointTransactionListitemCell extends LinearLayout {
	@BindView(R.id.shopNameLabel) UITextView shopNameLabel;
	@BindView(R.id.transactionInfoLabel) UITextView transactionInfoLabel;
	@BindView(R.id.statusLabel) UITextView status;

	View view;

	/**
	 * Only a Context constructor exists, so this cell is created in code rather than from XML
	 * attributes.
	 */
	public EarnPointTransactionListitemCell(Context context) {
		super(context);
		init();
	}

	void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.list_item_earn_point_transaction, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}

	public void configureCellWithData(UserSalesTransactionHistory data) {
		shopNameLabel.setText(data.shop);
		// salesAmount arrives as text and is parsed to double before formatting, and a non-numeric
		// value throws NumberFormatException out of this method after the shop name is set; the
		// result is receiptDate, then ", HK$ ", then the formatted amount.
		String transactionInfoString = data.receiptDate + ", HK$ " + NumberHelper.formatNumberMoney(Double.parseDouble(data.salesAmount));
		transactionInfoLabel.setText(transactionInfoString);

		// Status is compared as a string code, so data.status must be non-null; codes "3" and "4"
		// share the 0xFF600738 colour while the others use light grey.
		if(data.status.equals("1")) {
			status.setText("Draft");
			status.setTextColor(Color.LTGRAY);
		}
		else if (data.status.equals("2")) {
			status.setText(getContext().getString(R.string.pending));
			status.setTextColor(Color.LTGRAY);
		}
		else if(data.status.equals("3")) {
			status.setText(getContext().getString(R.string.approved));
			status.setTextColor(0xFF600738);
		}
		else if(data.status.equals("4")) {
			status.setText(getContext().getString(R.string.rejected));
			status.setTextColor(0xFF600738);
		}
		else if(data.status.equals("5")) {
			status.setText(getContext().getString(R.string.voided));
			status.setTextColor(Color.LTGRAY);
		}
		else {
			// Any other code, including empty text, ends here with pending_for_review.
			status.setText(getContext().getString(R.string.pending_for_review));
			status.setTextColor(Color.LTGRAY);
		}
	}
}
