/*
 * A carousel card that inflates one item layout and fills its image, title and period text from
 * one of four sources: an event, an exclusive offer, or a birthday or overseas-privileges offer
 * given by title and image URL. Each setter stores the session index and installs a click listener
 * on the card that opens the matching DetailsActivity screen, so the setter called last decides
 * where a tap leads. A null event, offer or title leaves the card's views and listener as they
 * were.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.helper.DataHelper;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class ExclusiveOfferCarouseItemCell extends RelativeLayout {

    View view;
    ExclusiveOffer exclusiveOffer;
    Event event;
    /**
     * Passed on to DetailsActivity or to DataHelper.passUserParametersToUrl when the card is
     * tapped.
     */
    int sessionKeyBundleIndex;

    @BindView(R.id.shopImg)
    ImageView shopImg;
    @BindView(R.id.shopName)
    UITextView shopName;
    @BindView(R.id.promotion_period)
    UITextView promotion_period;
    @BindView(R.id.promotion_card)
    LinearLayout promotion_card;

    public ExclusiveOfferCarouseItemCell(Context context) {
        super(context);
        init();
    }

    public ExclusiveOfferCarouseItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExclusiveOfferCarouseItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflating with this view as parent and then binding fills
     * the annotated fields, which every setter needs.
     */
    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_exclusive_offer, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }


    public void setEventOffer(Event event, int sessionKeyBundleIndex){
        this.event = event;
        this.sessionKeyBundleIndex = sessionKeyBundleIndex;

        if(this.event != null){
            ImageUtil.imageCenterAspectFillServer(shopImg, this.event.bannerURL);
            shopName.setText(this.event.eventTitle);
            String promotionPeriod;
            promotionPeriod = this.getContext().getString(R.string.vic_exclusive_promotion_period) + ": -";
            // Only the date before the first space is compared; an end-promotion date of
            // 2099-12-31 hides the period line, and otherwise it shows only when the event has a
            // start or end date.
            String endPromotionDate = this.event.endPromotion.split(" ")[0];
            if (endPromotionDate.equals("2099-12-31")) {
                promotion_period.setVisibility(View.INVISIBLE);
            } else {
                if (!(this.event.startDate.length() == 0 && this.event.endDate.length() == 0)) {
                    promotion_period.setVisibility(View.VISIBLE);
                } else {
                    promotion_period.setVisibility(View.INVISIBLE);
                }
            }
            // With an end date the text becomes the period label, the now string and that date's
            // first word; without one it stays the label followed by ": -".
            if (this.event.endDate.length() > 0) {
                String[] splited = this.event.endDate.split(" ");
                promotionPeriod = this.getContext().getString(R.string.vic_exclusive_promotion_period) + ": " + this.getContext().getString(R.string.vic_exclusive_promotion_period_now) + " " + splited[0];
            }

            promotion_period.setText(promotionPeriod);

            // A special event with a non-empty URL opens that URL with the user's parameters
            // added, with or without a control bar by webviewControl; every other event opens its
            // detail screen by id.
            promotion_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(event.eventURL != null && !event.eventURL.equals("") && event.isSpecial) {
                        // Open in-app webview
                        if (event.webviewControl) {
                            ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(DetailsActivity.newWeb(getContext(), event.eventTitle, DataHelper.passUserParametersToUrl(event.eventURL, sessionKeyBundleIndex, getContext()), null));
                        } else {
                            ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(DetailsActivity.newWebWithoutControlBar(getContext(), event.eventTitle, DataHelper.passUserParametersToUrl(event.eventURL, sessionKeyBundleIndex, getContext()), null));
                        }
                    }
                    else {
                        ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(DetailsActivity.newDetailIntentHappenings(getContext(), event.getId()));
                    }

                }
            });
        }




    }

    /**
     * Shows an exclusive offer; the period line is always made visible and built from the offer's
     * to field.
     */
    public void setExclusiveOffer(ExclusiveOffer exclusiveOffer, int sessionKeyBundleIndex){
        this.exclusiveOffer = exclusiveOffer;
        this.sessionKeyBundleIndex = sessionKeyBundleIndex;

        if(this.exclusiveOffer != null){
            ImageUtil.imageCenterAspectFillServer(shopImg, this.exclusiveOffer.imageURL);
            shopName.setText(this.exclusiveOffer.name);
            String promotionPeriod = "Promotion Period: Now Til " + this.exclusiveOffer.to;

            promotion_period.setText(promotionPeriod);
            promotion_period.setVisibility(View.VISIBLE);

            promotion_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DetailsActivity.newCouponDetailsExclusiveOffers(ExclusiveOfferCarouseItemCell.this.view.getContext(), exclusiveOffer.getId(), exclusiveOffer.name, true);
                    ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(intent);
                }
            });
        }

    }

    /**
     * Birthday and overseas offers differ only in the type code passed to DetailsActivity, "2"
     * here and "6" in setOverseasPrivileges. Both blank the period text, and the final parameters
     * are captured by the listener.
     */
    public void setBirthdayOffer(final String offerTitle, final String offerImgUrl, final int sessionKeyBundleIndex, final String tierPrefix){
        this.sessionKeyBundleIndex = sessionKeyBundleIndex;

        if(offerTitle != null){
            ImageUtil.imageCenterAspectFillServer(shopImg, offerImgUrl);
            shopName.setText(offerTitle);
            promotion_period.setText("");
            promotion_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DetailsActivity.newMemberExclusiveOffersDefaultType(ExclusiveOfferCarouseItemCell.this.view.getContext(), sessionKeyBundleIndex, "2", offerTitle, tierPrefix);
                    ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(intent);
                }
            });
        }

    }

    public void setOverseasPrivileges(final String offerTitle, final String offerImgUrl, final int sessionKeyBundleIndex, final String tierPrefix){
        this.sessionKeyBundleIndex = sessionKeyBundleIndex;

        if(offerTitle != null){
            ImageUtil.imageCenterAspectFillServer(shopImg, offerImgUrl);
            shopName.setText(offerTitle);
            promotion_period.setText("");
            promotion_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DetailsActivity.newMemberExclusiveOffersDefaultType(ExclusiveOfferCarouseItemCell.this.view.getContext(), sessionKeyBundleIndex, "6", offerTitle, tierPrefix);
                    ExclusiveOfferCarouseItemCell.this.view.getContext().startActivity(intent);
                }
            });
        }

    }

}
