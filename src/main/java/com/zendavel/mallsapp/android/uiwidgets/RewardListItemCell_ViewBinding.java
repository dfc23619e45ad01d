/*
 * Assigns each of RewardListItemCell's six view fields by ID lookup in a source view, checking
 * each view's type, and sets them back to null on unbind. A binding can be unbound only once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class RewardListItemCell_ViewBinding implements Unbinder {
  private RewardListItemCell target;

  public RewardListItemCell_ViewBinding(RewardListItemCell target) {
    // The one-argument form searches the cell's own view tree for the IDs.
    this(target, target);
  }

  public RewardListItemCell_ViewBinding(RewardListItemCell target, View source) {
    this.target = target;

    target.icHeart = Utils.findRequiredViewAsType(source, R.id.ic_heart, "field 'icHeart'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
    // Fields are assigned directly, so they must not be private in the cell. The remarks view must
    // be a UITextViewLight.
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", UITextViewLight.class);
  }

  @Override
  public void unbind() {
    RewardListItemCell target = this.target;
    // A cleared target means unbind already ran, and a repeat call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeart = null;
    target.title = null;
    target.subtitle = null;
    target.badge = null;
    target.badgeWrapper = null;
    target.remarks = null;
  }
}
