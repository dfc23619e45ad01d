/*
 * Holds a promotion offer whose favourite flag is stored as the string "true" or "false". getId
 * reports offerId.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class PromotionOffer extends BaseData implements Serializable {
    public String offerId;
    public String name;
    public String location;
    public String imageURL;
    public String startDate;
    public String expiryDate;
    public String offerCode;
    public String mall;
    public String isFavourite;
    public String tac;

    public String iconURL;

    @Override
    public String getId() {
        return offerId;
    }

    /**
     * The check is case-sensitive and only the exact string "true" counts. Null, "TRUE" and "1"
     * all read as false.
     */
    public boolean getIsFavourited() {
        return this.isFavourite != null ? this.isFavourite.equals("true") : false;
    }

    public void setIsFavourited(boolean isFavourite) {
        this.isFavourite = isFavourite ? "true" : "false";
    }
}
