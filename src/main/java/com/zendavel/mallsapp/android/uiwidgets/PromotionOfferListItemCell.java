/*
 * A list row that shows a promotion offer as a thumbnail, a title and a date-range subtitle. Each
 * constructor runs init, which inflates the offers layout into the cell and binds six views.
 * setPromotionOfferItem fills the thumbnail, title and subtitle, and it hides the badge area.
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
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class PromotionOfferListItemCell extends LinearLayout {

    @BindView(R.id.thumb)
    public ImageView thumb;

    @BindView(R.id.title)
    public UITextView title;

    @BindView(R.id.subtitle)
    public UITextView subtitle;

    @BindView(R.id.ic_heart)
    public ImageView icHeart;

    @BindView(R.id.badge)
    public UITextView badge;

    @BindView(R.id.badge_wrapper)
    public LinearLayout badgeWrapper;

    View view;

    public PromotionOfferListItemCell(Context context) {
        super(context);
        init();
    }

    public PromotionOfferListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionOfferListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Passing this as root attaches the layout to this cell, which is returned and stored in
        // view.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_offers, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Reads offer's fields directly, so offer must be non-null. The image comes from
     * offer.imageURL through ImageUtil.
     */
    public void setPromotionOfferItem(PromotionOffer offer) {
        ImageUtil.imageCenterAspectFillServer(thumb, offer.imageURL);
        title.setText(offer.name);
        // The subtitle is startDate, a spaced dash, then expiryDate, so values A and B give "A -
        // B". If building that text throws, the subtitle falls back to " - ".
        try {
            subtitle.setText(offer.startDate + " - " + offer.expiryDate);
        }
        catch (Exception e) {
            subtitle.setText(" - ");
        }
        // The badge area is hidden for every promotion offer, and icHeart and badge are left as
        // the layout set them.
        badgeWrapper.setVisibility(GONE);
    }
}
