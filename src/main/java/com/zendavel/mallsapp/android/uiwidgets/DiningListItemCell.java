/*
 * Provides a dining list row. It only inflates list_item_cell_dining and binds the row's
 * thumbnail, title and heart icon. No method here fills those views, so code holding the cell
 * writes to the public fields.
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

public class DiningListItemCell extends LinearLayout {
	@BindView(R.id.thumb)		public ImageView thumb;
	@BindView(R.id.title)		public UITextView title;
	@BindView(R.id.ic_heart)	public ImageView icHeart;

	View view;

	public DiningListItemCell(Context context) {
		super(context);
		init();
	}

	public DiningListItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiningListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs from every constructor; inflating with this cell as root attaches the layout before
	 * ButterKnife looks up the ids.
	 */
	void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_dining, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}
}
