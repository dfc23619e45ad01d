/*
 * A list row that shows one promotion message as a single image. init inflates the layout into the
 * cell and binds img. setPromotionMessageImage stores the event and loads its image into img.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class PromotionMessageListItemCell extends RelativeLayout {

    @BindView(R.id.img)
    ImageView img;

    /**
     * Holds the last event passed to setPromotionMessageImage, and it is set even when that event
     * is null.
     */
    Event promotionMessage;

    View view;

    public PromotionMessageListItemCell(Context context) {
        super(context);
        init();
    }

    public PromotionMessageListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionMessageListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Inflating with this as root attaches the children to the cell, so view refers to the
        // cell itself.
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_promotion_message, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public void setPromotionMessageImage(Event promotionMessage) {
        this.promotionMessage = promotionMessage;
        // A null event is still stored but leaves img unchanged.
        if (promotionMessage!= null) {
            ImageUtil.imageCenterAspectFitServer(img, promotionMessage.imageURL);
        }
    }
}
