/*
 * Binds the summary fragment's own views on top of those bound by BaseListFragment_ViewBinding.
 * The constructor lets the base bind its fields first, then looks up ten more ids in the same
 * source view. unbind clears those ten fields before handing off to the base. This class keeps its
 * own target reference, separate from the base class's, so each level tracks whether its own
 * fields have been cleared.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MembershipRewardSummaryFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MembershipRewardSummaryFragment target;

  public MembershipRewardSummaryFragment_ViewBinding(MembershipRewardSummaryFragment target,
                                                     View source) {
    // Base bindings run before this class's, so a view missing from the base part of the layout
    // fails before any summary field is assigned.
    super(target, source);

    this.target = target;

    // Every id here is required; a missing view, or one whose type differs from the declared
    // class, stops the binding with an exception.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", UIButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.tncView = Utils.findRequiredViewAsType(source, R.id.tncView, "field 'tncView'", LinearLayout.class);
    target.fpIconBg = Utils.findRequiredViewAsType(source, R.id.fp_icon_bg, "field 'fpIconBg'", RelativeLayout.class);
    target.fpIcon = Utils.findRequiredViewAsType(source, R.id.fp_icon, "field 'fpIcon'", ImageView.class);
    target.lbl_tnc = Utils.findRequiredViewAsType(source, R.id.lbl_tnc, "field 'lbl_tnc'", TextView.class);
    target.fp = Utils.findRequiredViewAsType(source, R.id.fp, "field 'fp'", LinearLayout.class);
    target.textView_tnc = Utils.findRequiredViewAsType(source, R.id.textView_tnc, "field 'textView_tnc'", TextView.class);
    target.scroll_textView = Utils.findRequiredViewAsType(source, R.id.scroll_textView, "field 'scroll_textView'", NestedScrollView.class);
    target.receiptUploadReviewText = Utils.findRequiredViewAsType(source, R.id.receiptUploadReviewText, "field 'receiptUploadReviewText'", UITextView.class);
  }

  @Override
  public void unbind() {
    MembershipRewardSummaryFragment target = this.target;
    // A second unbind throws here, before the base is reached, so the base fields are never
    // cleared twice through this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.emptyLayout = null;
    target.tncView = null;
    target.fpIconBg = null;
    target.fpIcon = null;
    target.lbl_tnc = null;
    target.fp = null;
    target.textView_tnc = null;
    target.scroll_textView = null;
    target.receiptUploadReviewText = null;

    // Called last, so the teardown runs in the reverse order of the constructor: this class's
    // fields first, then the base's.
    super.unbind();
  }
}
