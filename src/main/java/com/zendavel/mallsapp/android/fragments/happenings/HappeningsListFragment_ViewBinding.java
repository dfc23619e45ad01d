/*
 * Looks up the fragment's chat button and list by id in the given view and assigns them to its
 * fields, failing if either is missing or of another type; unbind clears both fields and throws if
 * called a second time.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class HappeningsListFragment_ViewBinding  implements Unbinder {
  private HappeningsListFragment target;

  public HappeningsListFragment_ViewBinding(final HappeningsListFragment target, final View source) {
        this.target = target;
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", UIButton.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
    }

  @Override
    public void unbind() {
    HappeningsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChat = null;
    target.gridView = null;
    }
  }
