/*
 * Connects SelectShopFragment to its view. The shop list, search field and empty layout are each
 * looked up by id and checked for type. All three are set to null on unbind.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLightCancellable;

public class SelectShopFragment_ViewBinding implements Unbinder {
  private SelectShopFragment target;

  @UiThread
  public SelectShopFragment_ViewBinding(SelectShopFragment target, View source) {
    this.target = target;

    target.shopListView = Utils.findRequiredViewAsType(source, R.id.shopListView, "field 'shopListView'", ListView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", UIEditTextLightCancellable.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShopFragment target = this.target;
    // The target is read into a local and the field is cleared before the views, so a repeated
    // unbind throws instead of clearing a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopListView = null;
    target.searchText = null;
    target.emptyLayout = null;
  }
}
