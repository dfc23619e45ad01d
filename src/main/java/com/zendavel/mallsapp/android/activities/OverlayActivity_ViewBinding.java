/*
 * Binds OverlayActivity's contentMain field to the RelativeLayout with id content_main and clears
 * it again. The one-argument constructor searches the activity's window decor view; unbind nulls
 * the field and throws if called a second time.
 */
package com.zendavel.mallsapp.android.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class OverlayActivity_ViewBinding implements Unbinder {
  private OverlayActivity target;

  public OverlayActivity_ViewBinding(OverlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OverlayActivity_ViewBinding(OverlayActivity target, View source) {
    this.target = target;

    target.contentMain = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'contentMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OverlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentMain = null;
  }
}
