/*
 * Shows one exclusive offer in a list: image, name and a validity range built from the raw from
 * and to strings. Every constructor inflates and binds first, so setExclusiveOfferItem can fill
 * the views directly. That setter always hides the heart icon and the badge.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class OfferListItemCell extends LinearLayout {

    @BindView(R.id.thumb) public ImageView thumb;
    @BindView(R.id.title) public UITextView title;
    @BindView(R.id.subtitle) public UITextView subtitle;
    @BindView(R.id.ic_heart) public ImageView icHeart;
    @BindView(R.id.badge) public UITextView badge;
    @BindView(R.id.badge_wrapper) public LinearLayout badgeWrapper;

    View view;

    public OfferListItemCell(Context context) {
        super(context);
        init();
    }

    public OfferListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfferListItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_offers, this);

        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public void setExclusiveOfferItem(ExclusiveOffer offer){
        ImageUtil.imageCenterAspectFillServer(thumb, offer.imageURL);
        // The name is set as given; no placeholder is used for a missing value.
        title.setText(offer.name);

        try {
            // A missing start or end date is shown as an empty side of the range, so a missing end
            // shows as "x - ".
            subtitle.setText((offer.from == null ? "" : offer.from) + " - " + (offer.to == null ? "" : offer.to));
        } catch(Exception e) {
            subtitle.setText(" - ");
        }

        // Both are hidden on every call, so a recycled cell never shows them for an offer.
        icHeart.setVisibility(GONE);
        badgeWrapper.setVisibility(GONE);
    }
}
