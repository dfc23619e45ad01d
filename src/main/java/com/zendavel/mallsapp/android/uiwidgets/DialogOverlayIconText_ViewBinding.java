/*
 * Fills DialogOverlayIconText's six package-private view fields from the overlay's inflated layout
 * and clears them in unbind. Sharing the overlay's package is what lets this class write those
 * fields. The overlay's init reaches the two-argument constructor through ButterKnife.bind, with
 * the overlay itself as the search root.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class DialogOverlayIconText_ViewBinding implements Unbinder {
	private DialogOverlayIconText target;

	public DialogOverlayIconText_ViewBinding(DialogOverlayIconText target) {
		this(target, target);
	}

	public DialogOverlayIconText_ViewBinding(DialogOverlayIconText target, View source) {
		this.target = target;

		target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
		target.titleLabel = Utils.findRequiredViewAsType(source, R.id.titleLabel, "field 'titleLabel'", UITextView.class);
		// subtitleLabel is checked against UITextViewLight, so the view at that id must be a
		// UITextViewLight or a subclass, or this lookup throws.
		target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.subtitleLabel, "field 'subtitleLabel'", UITextViewLight.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
		target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", UIButton.class);
		target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		DialogOverlayIconText target = this.target;
		// Guards against repeated unbind: target is cleared first, so a second call finds null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.icon = null;
		target.titleLabel = null;
		target.subtitleLabel = null;
		target.llTitle = null;
		target.btn = null;
		target.llView = null;
	}
}
