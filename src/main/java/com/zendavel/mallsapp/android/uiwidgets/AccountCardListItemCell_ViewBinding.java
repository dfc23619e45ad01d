/*
 * Connects AccountCardListItemCell's annotated fields to the views in its inflated layout and
 * disconnects them again. ButterKnife.bind(this, view) in the cell's init reaches the two-argument
 * constructor, which looks up each id under source with a type check and assigns the field. unbind
 * clears the same fields, and an instance can be unbound only once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class AccountCardListItemCell_ViewBinding implements Unbinder {
	private AccountCardListItemCell target;

	public AccountCardListItemCell_ViewBinding(AccountCardListItemCell target) {
		// Uses the cell itself as the root under which every id is searched.
		this(target, target);
	}

	public AccountCardListItemCell_ViewBinding(AccountCardListItemCell target, View source) {
		this.target = target;

		// Each lookup throws when the id is absent or the view has another type, and the quoted
		// text names the field in that error; fields are filled in this order, so earlier ones may
		// already be set when a later lookup fails.
		target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
		target.btnQRcode = Utils.findRequiredViewAsType(source, R.id.btnQRcode, "field 'btnQRcode'", UIButton.class);
		target.lblLastName = Utils.findRequiredViewAsType(source, R.id.lblLastName, "field 'lblLastName'", TextView.class);
		target.lblFirstName = Utils.findRequiredViewAsType(source, R.id.lblFirstName, "field 'lblFirstName'", TextView.class);
		target.lblCardNumber = Utils.findRequiredViewAsType(source, R.id.lblCardNumber, "field 'lblCardNumber'", TextView.class);
		target.lblSince = Utils.findRequiredViewAsType(source, R.id.lblSince, "field 'lblSince'", TextView.class);
		target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
	}

	@Override
	public void unbind() {
		AccountCardListItemCell target = this.target;
		// target is cleared before the fields are nulled, so a second unbind call finds null and
		// throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgCard = null;
		target.btnQRcode = null;
		target.lblLastName = null;
		target.lblFirstName = null;
		target.lblCardNumber = null;
		target.lblSince = null;
		target.space = null;
	}
}
