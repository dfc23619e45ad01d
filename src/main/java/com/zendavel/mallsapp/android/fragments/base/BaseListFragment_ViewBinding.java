/*
 * Looks up the list fragment's required views and assigns them to its fields, then clears them on
 * unbind. Subclass bindings build on this one; unbind may run only once.
 */
package com.zendavel.mallsapp.android.fragments.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

/**
 * Binds BaseListFragment's list and empty view; the bindings of its subclasses extend this one.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment the views were bound to; set to null on unbind to mark the binding as spent.
   */
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so the layout must contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind fails here instead of silently working on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the fragment is not held after unbinding.
    this.target = null;

    // Nulling the fields drops references to views that belong to a destroyed layout.
    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
