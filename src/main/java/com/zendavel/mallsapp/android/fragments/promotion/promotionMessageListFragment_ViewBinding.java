/*
 * Binds promotionMessageListFragment's views: the constructor finds the close button, carousel,
 * page indicator and title label by id and stores them in the fragment. unbind nulls them and
 * drops the fragment reference.
 */
package com.zendavel.mallsapp.android.fragments.promotion;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.SnappingRecyclerView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class promotionMessageListFragment_ViewBinding implements Unbinder {
    private promotionMessageListFragment target;

    public promotionMessageListFragment_ViewBinding(promotionMessageListFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // has another type.
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
        target.promotionMessageView = Utils.findRequiredViewAsType(source, R.id.promotionMessageView, "field 'promotionMessageView'", SnappingRecyclerView.class);
        target.promotionMessageIndicator = Utils.findRequiredViewAsType(source, R.id.promotionMessageIndicator, "field 'promotionMessageIndicator'", ScrollingPagerIndicator.class);
        target.promotionMessageTitleLabel = Utils.findRequiredViewAsType(source, R.id.promotionMessageTitleLabel, "field 'promotionMessageTitleLabel'", UITextView.class);
    }

    @Override
    public void unbind() {
        promotionMessageListFragment target = this.target;
        // Unbinding twice throws; the fragment avoids this by nulling its unbinder after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.promotionMessageView = null;
        target.promotionMessageIndicator = null;
        target.promotionMessageTitleLabel = null;
    }
}
