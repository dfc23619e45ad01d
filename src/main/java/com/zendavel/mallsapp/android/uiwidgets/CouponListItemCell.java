/*
 * Renders one coupon row. init inflates list_item_cell_coupon into this LinearLayout and binds the
 * thumb, title, subtitle and heart icon. setCouponItem then loads the coupon image and writes its
 * name and expiry text. The bound fields are public, so code holding the cell can reach them
 * directly.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class CouponListItemCell extends LinearLayout {
	@BindView(R.id.thumb)		public ImageView thumb;
	@BindView(R.id.title)		public UITextView title;
	@BindView(R.id.subtitle)	public UITextView subtitle;
	@BindView(R.id.ic_heart)	public ImageView icHeart;

	View view;

	public CouponListItemCell(Context context) {
		super(context);
		init();
	}

	public CouponListItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CouponListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_coupon, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}

	public void setCouponItem(Coupon couponItem) {
		// couponItem must not be null, because its fields are read directly from here on.
		ImageUtil.imageCenterAspectFillServer(thumb, couponItem.imageURL);

		// Resource id 0 leaves the heart with no drawable, so a reused cell does not keep an icon
		// from an earlier coupon.
		icHeart.setImageResource(0);
		title.setText(couponItem.name);
		// The expiry_with_value string serves as the format pattern with expiryDate as its only
		// argument, so that resource's placeholder decides how the date appears.
		subtitle.setText(String.format(getContext().getString(R.string.expiry_with_value), couponItem.expiryDate));
	}
}
