/*
 * ButterKnife binding for DialogOverlayFragment. The constructor looks up each of seven views by
 * id in the inflated source and assigns it to the matching fragment field. findRequiredViewAsType
 * throws if an id is missing or has the wrong view type, so the layout must contain all seven.
 * unbind nulls the same fields and works only once.
 */
package com.zendavel.mallsapp.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class DialogOverlayFragment_ViewBinding implements Unbinder {
    private DialogOverlayFragment target;

    public DialogOverlayFragment_ViewBinding(DialogOverlayFragment target, View source) {
        this.target = target;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.titleLabel = Utils.findRequiredViewAsType(source, R.id.titleLabel, "field 'titleLabel'", UITextView.class);
        target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.subtitleLabel, "field 'subtitleLabel'", UITextViewLight.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", UIButton.class);
        target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
        target.overlayButton = Utils.findRequiredViewAsType(source, R.id.overlay_button, "field 'overlayButton'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DialogOverlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // running again.
        this.target = null;

        target.icon = null;
        target.titleLabel = null;
        target.subtitleLabel = null;
        target.llTitle = null;
        target.btn = null;
        target.llView = null;
        target.overlayButton = null;
    }
}
