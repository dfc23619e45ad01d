/*
 * Assigns CouponListItemCell's four public view fields from ids found under a source view and
 * clears them on unbind. The cell's ButterKnife.bind call runs the two-argument constructor with
 * the cell's own inflated root as source.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class CouponListItemCell_ViewBinding implements Unbinder {
	private CouponListItemCell target;

	public CouponListItemCell_ViewBinding(CouponListItemCell target) {
		this(target, target);
	}

	public CouponListItemCell_ViewBinding(CouponListItemCell target, View source) {
		this.target = target;

		target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
		target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
		// The layout id ic_heart fills the field icHeart; the quoted name in the error text
		// follows the field, not the id.
		target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
	}

	@Override
	public void unbind() {
		CouponListItemCell target = this.target;
		// A second unbind throws, because target is set to null before the fields are cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.thumb = null;
		target.title = null;
		target.subtitle = null;
		target.icHeart = null;
	}
}
