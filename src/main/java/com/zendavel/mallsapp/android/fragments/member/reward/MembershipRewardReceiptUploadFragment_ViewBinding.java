/*
 * Extends the base list fragment binding: the superclass binds the shared list views, and this
 * class adds the upload fragment's Next button and empty-state layout. Unbinding nulls these two
 * fields before the base clears its own fields.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MembershipRewardReceiptUploadFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private MembershipRewardReceiptUploadFragment target;

    @UiThread
    public MembershipRewardReceiptUploadFragment_ViewBinding(MembershipRewardReceiptUploadFragment target, View source) {
        // The base fields are bound before this class adds its own two fields.
        super(target, source);

        this.target = target;

        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", UIButton.class);
        // The layout id empty_layout is assigned to the field emptyLayout.
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembershipRewardReceiptUploadFragment target = this.target;
        // Checked before super.unbind, so a repeat call fails here first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.emptyLayout = null;

        // Runs last, after this class's fields are nulled, so the base clears its own bindings
        // too.
        super.unbind();
    }
}
