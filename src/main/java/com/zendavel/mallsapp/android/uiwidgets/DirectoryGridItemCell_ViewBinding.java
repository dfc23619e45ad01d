/*
 * Assigns DirectoryGridItemCell's five public view fields from ids found under a source view and
 * nulls them again in unbind. With the one-argument constructor, the cell itself is the source.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DirectoryGridItemCell_ViewBinding implements Unbinder {
	private DirectoryGridItemCell target;

	public DirectoryGridItemCell_ViewBinding(DirectoryGridItemCell target) {
		this(target, target);
	}

	public DirectoryGridItemCell_ViewBinding(DirectoryGridItemCell target, View source) {
		this.target = target;

		target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
		target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", UITextView.class);
		target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shopAddress, "field 'shopAddress'", UITextView.class);
		// stackView is matched as a LinearLayout, so the view at that id must be a LinearLayout or
		// a subclass, or the lookup throws.
		target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", LinearLayout.class);
		target.shopImage = Utils.findRequiredViewAsType(source, R.id.shopImage, "field 'shopImage'", ImageView.class);
	}

	@Override
	public void unbind() {
		DirectoryGridItemCell target = this.target;
		// Once unbind has run, target is null and any further call throws here instead of clearing
		// the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.thumb = null;
		target.shopName = null;
		target.shopAddress = null;
		target.stackView = null;
		target.shopImage = null;
	}
}
