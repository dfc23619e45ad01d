/*
 * Required binding for the upload footer's add button and add-more container, assigning both
 * public fields and nulling them again on unbind. The view is its own source for the lookups.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MembershipRewardReceiptUploadFragmentFooter_ViewBinding implements Unbinder {
    private MembershipRewardReceiptUploadFragmentFooter target;

    @UiThread
    public MembershipRewardReceiptUploadFragmentFooter_ViewBinding(MembershipRewardReceiptUploadFragmentFooter target) {
        this(target, target);
    }

    @UiThread
    public MembershipRewardReceiptUploadFragmentFooter_ViewBinding(MembershipRewardReceiptUploadFragmentFooter target, View source) {
        this.target = target;

        target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", UIButton.class);
        target.addMoreReceiptView = Utils.findRequiredViewAsType(source, R.id.addMoreReceiptView, "field 'addMoreReceiptView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembershipRewardReceiptUploadFragmentFooter target = this.target;
        // A repeat unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above catches any later call.
        this.target = null;

        target.addBtn = null;
        target.addMoreReceiptView = null;
    }
}
