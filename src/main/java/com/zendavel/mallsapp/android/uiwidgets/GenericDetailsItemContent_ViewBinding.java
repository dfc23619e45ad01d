/*
 * Fills each @BindView field of GenericDetailsItemContent by looking up its id in a source view
 * and checking its class, and clears those fields on unbind. Utils.findRequiredViewAsType throws
 * if an id is missing from the layout or the view has the wrong class, so removing one of these
 * ids from the layout fails at bind time, not later. unbind drops the target reference before
 * nulling the fields, so it works once.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class GenericDetailsItemContent_ViewBinding implements Unbinder {
  private GenericDetailsItemContent target;

  public GenericDetailsItemContent_ViewBinding(GenericDetailsItemContent target) {
    // The target itself is searched, which matches init binding against the content inflated into
    // it.
    this(target, target);
  }

  public GenericDetailsItemContent_ViewBinding(GenericDetailsItemContent target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UITextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", UITextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", LinearLayout.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GenericDetailsItemContent target = this.target;
    // A second unbind finds no target and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.icon = null;
    target.wrapper = null;
    target.tagView = null;
  }
}
