/*
 * A carousel item view that shows a parking offer as an image with a caption underneath. init
 * inflates the layout into the cell and binds thumb and caption. setEventItem then fills them from
 * a ParkingOffer, so init has to run first.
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
import com.zendavel.mallsapp.android.api.models.rewards.ParkingOffer;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class ParkingOfferCarouselItemCell extends LinearLayout {

    @BindView(R.id.thumb)
    ImageView thumb;

    @BindView(R.id.caption)
    UITextViewLight caption;

    View view;

    /**
     * None of the constructors inflate anything, so thumb and caption stay null until init is
     * called.
     */
    public ParkingOfferCarouselItemCell(Context context) {
        super(context);
    }

    public ParkingOfferCarouselItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParkingOfferCarouselItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void init() {
        // The layout is attached to this cell, and inflate returns the cell itself as view.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_parking_offer_carousel, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Writes straight to thumb and caption, so both the offer and the bound views must be
     * non-null. The image is loaded from parkingOffer.imageURL through ImageUtil, and the caption
     * shows the offer name.
     */
    public void setEventItem(ParkingOffer parkingOffer) {
        ImageUtil.imageCenterAspectFillServer(thumb, parkingOffer.imageURL);

        caption.setText(parkingOffer.name);
    }
}
