/*
 * Wires DiningListItemCell's thumb, title and icHeart fields to their views under a source view
 * and clears them on unbind. The cell's bind call supplies its own inflated root as that source.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DiningListItemCell_ViewBinding implements Unbinder {
	private DiningListItemCell target;

	public DiningListItemCell_ViewBinding(DiningListItemCell target) {
		this(target, target);
	}

	public DiningListItemCell_ViewBinding(DiningListItemCell target, View source) {
		this.target = target;

		target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
		// A missing ic_heart id, or a view there that is not an ImageView, makes this lookup throw
		// after thumb and title are already assigned.
		target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
	}

	@Override
	public void unbind() {
		DiningListItemCell target = this.target;
		// Throws on a second call, since target is nulled before the fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.thumb = null;
		target.title = null;
		target.icHeart = null;
	}
}
