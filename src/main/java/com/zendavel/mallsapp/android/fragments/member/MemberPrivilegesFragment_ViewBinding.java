/*
 * Copies the list_view of MemberPrivilegesFragment's view into its listView field and clears that
 * field on unbind. The binding cannot be used after that.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import android.widget.ListView;

public class MemberPrivilegesFragment_ViewBinding implements Unbinder {
  private MemberPrivilegesFragment target;

  @UiThread
  public MemberPrivilegesFragment_ViewBinding(MemberPrivilegesFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPrivilegesFragment target = this.target;
    // This guards against unbinding twice: the second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
