/*
 * Binds MyFavouriteListStoreFragment's emptyLayout field to the empty_layout view after the base
 * class binds its own views, and clears it again on unbind.
 */
package com.zendavel.mallsapp.android.fragments.myfavourite;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment_ViewBinding;

public class MyFavouriteListStoreFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private MyFavouriteListStoreFragment target;

    public MyFavouriteListStoreFragment_ViewBinding(MyFavouriteListStoreFragment target, View source) {
        super(target, source);

        this.target = target;

        // Butterknife's findRequiredViewAsType throws if the id is absent or the view is not a
        // RelativeLayout.
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyFavouriteListStoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyLayout = null;

        super.unbind();
    }
}
