/*
 * Butter Knife binding for MemberRewardDetailsFragment. The constructor finds each of the eight
 * annotated views in the inflated layout by id and assigns it to the fragment field of the same
 * name, and unbind sets those fields back to null. A missing id or a wrong view type makes
 * findRequiredViewAsType throw, with the field named in the message.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class MemberRewardDetailsFragment_ViewBinding implements Unbinder {
  private MemberRewardDetailsFragment target;

  /**
   * source is the fragment's inflated root view. Lookups happen once, at bind time.
   */
  public MemberRewardDetailsFragment_ViewBinding(MemberRewardDetailsFragment target, View source) {
    this.target = target;

    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextViewLight.class);
    target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
    target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", UITextViewContent.class);
    target.btnReserve = Utils.findRequiredViewAsType(source, R.id.btnReserve, "field 'btnReserve'", UIButton.class);
  }

  @Override
  public void unbind() {
    MemberRewardDetailsFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImage = null;
    target.badge = null;
    target.title = null;
    target.subtitle = null;
    target.titleImageWrapper = null;
    target.stackView = null;
    target.desc = null;
    target.btnReserve = null;
  }
}
