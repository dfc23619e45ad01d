/*
 * Looks up the mask fragment's container and five buttons in a source view and assigns them to the
 * fragment's fields, then nulls them again on unbind. Each lookup is required: ButterKnife fails
 * with an exception naming the field if the id is missing or the view has the wrong type.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MembershipRewardMaskReceiptFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private MembershipRewardMaskReceiptFragment target;

    @UiThread
    public MembershipRewardMaskReceiptFragment_ViewBinding(MembershipRewardMaskReceiptFragment target, View source) {
        this.target = target;

        target.editorContainer = Utils.findRequiredViewAsType(source, R.id.editorContainer, "field 'editorContainer'", FrameLayout.class);
        target.btnZoom = Utils.findRequiredViewAsType(source, R.id.btnZoom, "field 'btnZoom'", UIButton.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", UIButton.class);
        target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", UIButton.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", UIButton.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", UIButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembershipRewardMaskReceiptFragment target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call is caught by the check above.
        this.target = null;

        target.editorContainer = null;
        target.btnZoom = null;
        target.btnEdit = null;
        target.btnUndo = null;
        target.tvClear = null;
        target.tvDone = null;
    }
}
