/*
 * Binds the unread marker, subject and sent-time views of the inbox cell by id, with a class check
 * that throws if an id is missing or the view class differs. unbind clears the target reference
 * first and then nulls all three fields. A second unbind throws.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberInboxListItemCell_ViewBinding implements Unbinder {
  private MemberInboxListItemCell target;

  public MemberInboxListItemCell_ViewBinding(MemberInboxListItemCell target) {
    this(target, target);
  }

  public MemberInboxListItemCell_ViewBinding(MemberInboxListItemCell target, View source) {
    this.target = target;

    target.icUnread = Utils.findRequiredViewAsType(source, R.id.ic_unread, "field 'icUnread'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", UITextView.class);
  }

  @Override
  public void unbind() {
    MemberInboxListItemCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icUnread = null;
    target.title = null;
    target.subtitle = null;
  }
}
