/*
 * Binds each of RewardSelectionCell's eleven view fields by looking up its ID in a source view and
 * nulls them again on unbind. Most lookups also check the view's class, and a missing ID or wrong
 * type fails during construction rather than later when the cell uses the field. The binding holds
 * the cell in target until unbind and serves as a one-shot Unbinder. A second unbind throws
 * IllegalStateException.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class RewardSelectionCell_ViewBinding implements Unbinder {
  private RewardSelectionCell target;

  public RewardSelectionCell_ViewBinding(RewardSelectionCell target) {
    // Passing the cell as both target and source means its own inflated children are searched,
    // which is how ButterKnife.bind(this, view) in the cell resolves when view is the cell itself.
    this(target, target);
  }

  public RewardSelectionCell_ViewBinding(RewardSelectionCell target, View source) {
    this.target = target;

    // The container is bound as a LinearLayout. Its background is what updateSelectedStatus later
    // casts to GradientDrawable, and that cast is not checked here.
    target.uiView_RewardSelectionContainer = Utils.findRequiredViewAsType(source, R.id.uiView_RewardSelectionContainer, "field 'uiView_RewardSelectionContainer'", LinearLayout.class);
    target.uiImageView_RewardSelectionCheckBox = Utils.findRequiredViewAsType(source, R.id.uiImageView_RewardSelectionCheckBox, "field 'uiImageView_RewardSelectionCheckBox'", ImageView.class);
    target.uiTextView_RewardSelectionName = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionName, "field 'uiTextView_RewardSelectionName'", TextView.class);
    target.uiTextView_RewardSelectionRewarDescription = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionRewarDescription, "field 'uiTextView_RewardSelectionRewarDescription'", TextView.class);
    target.uiTextView_RewardSelectionRewardUsageDeadLine = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionRewardUsageDeadLine, "field 'uiTextView_RewardSelectionRewardUsageDeadLine'", TextView.class);
    target.uiTextView_RewardSelectionLocation = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionLocation, "field 'uiTextView_RewardSelectionLocation'", TextView.class);
    target.uiTextView_RewardSelectionTac = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionTac, "field 'uiTextView_RewardSelectionTac'", TextView.class);
    target.uiImageView_RewardSelectionThumb = Utils.findRequiredViewAsType(source, R.id.uiImageView_RewardSelectionThumb, "field 'uiImageView_RewardSelectionThumb'", ImageView.class);
    target.uiView_RewardSelectionTncContainer = Utils.findRequiredViewAsType(source, R.id.uiView_RewardSelectionTncContainer, "field 'uiView_RewardSelectionTncContainer'", LinearLayout.class);
    // The show-terms button is bound as a plain View with no type check, since the cell only sets
    // its background.
    target.uiBtn_RewardSelectionShowTnc = Utils.findRequiredView(source, R.id.uiBtn_RewardSelectionShowTnc, "field 'uiBtn_RewardSelectionShowTnc'");
    target.uiTextView_RewardSelectionPoint = Utils.findRequiredViewAsType(source, R.id.uiTextView_RewardSelectionPoint, "field 'uiTextView_RewardSelectionPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardSelectionCell target = this.target;
    // target works as the bound flag. Once it is cleared, any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the cell's references to its child views. Cell methods that run
    // after this would throw NullPointerException on these fields.
    target.uiView_RewardSelectionContainer = null;
    target.uiImageView_RewardSelectionCheckBox = null;
    target.uiTextView_RewardSelectionName = null;
    target.uiTextView_RewardSelectionRewarDescription = null;
    target.uiTextView_RewardSelectionRewardUsageDeadLine = null;
    target.uiTextView_RewardSelectionLocation = null;
    target.uiTextView_RewardSelectionTac = null;
    target.uiImageView_RewardSelectionThumb = null;
    target.uiView_RewardSelectionTncContainer = null;
    target.uiBtn_RewardSelectionShowTnc = null;
    target.uiTextView_RewardSelectionPoint = null;
  }
}
