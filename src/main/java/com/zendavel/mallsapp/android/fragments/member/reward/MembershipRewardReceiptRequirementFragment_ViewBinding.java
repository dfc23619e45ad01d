/*
 * Looks up the requirement guide's Next button, two text views, image and reminder in a source
 * view and assigns them to the fragment's fields, then nulls them on unbind. Each lookup is
 * required, so a missing id or wrong view type fails at once with the field named. The fragment
 * gets the object back as its Unbinder and calls unbind from onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MembershipRewardReceiptRequirementFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. This null value is what marks the bindings as already cleared.
     */
    private MembershipRewardReceiptRequirementFragment target;

    @UiThread
    public MembershipRewardReceiptRequirementFragment_ViewBinding(MembershipRewardReceiptRequirementFragment target, View source) {
        this.target = target;

        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", UIButton.class);

        target.step_title = Utils.findRequiredViewAsType(source, R.id.step_title, "field 'step_title'", UITextView.class);
        target.imageView_requirement = Utils.findRequiredViewAsType(source, R.id.imageView_requirement, "field 'imageView_requirement'", ImageView.class);
        target.step_desc = Utils.findRequiredViewAsType(source, R.id.step_desc, "field 'step_desc'", UITextView.class);
        target.step_reminder = Utils.findRequiredViewAsType(source, R.id.step_reminder, "field 'step_reminder'", UITextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembershipRewardReceiptRequirementFragment target = this.target;
        // Throws if unbind is called twice, for example when onDestroyView runs twice on the same
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields are nulled, so any repeat call hits the check above.
        this.target = null;

        target.btnNext = null;
        target.step_title = null;
        target.imageView_requirement = null;
        target.step_desc = null;
        target.step_reminder = null;
    }
}
