/*
 * Provides a directory grid cell. init inflates grid_item_cell_directory into this LinearLayout
 * and binds two images, the shop name and address labels, and a nested LinearLayout. No setter is
 * defined, so callers write through the public fields after construction.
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
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DirectoryGridItemCell extends LinearLayout {
	@BindView(R.id.thumb)		public ImageView thumb;
	@BindView(R.id.shopName)	public UITextView shopName;
	@BindView(R.id.shopAddress)	public UITextView shopAddress;
	@BindView(R.id.stackView)	public LinearLayout stackView;
	@BindView(R.id.shopImage)	public ImageView shopImage;

	View view;

	public DirectoryGridItemCell(Context context) {
		super(context);
		init();
	}

	public DirectoryGridItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DirectoryGridItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Called by all three constructors, so a cell inflated from XML with attributes gets the same
	 * children as one built in code.
	 */
	void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.grid_item_cell_directory, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}
}
