/*
 * Carries one transaction history entry, with every value kept as a string. Pictures appear both
 * as a single imageUrl and as a list of ImageURL objects.
 */
package com.zendavel.mallsapp.android.api.models.user.core;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTransactionHistory implements Serializable {

    public String point;
    public String actionType;
    public String receiptNo;
    public String receiptDate;
    public String spendingAmount;
    public String remarks;

    public String imageUrl;

    public String promotionCampaignName;
    public String name;
    public String timeStamp;
    public ArrayList<ImageURL> images;

    /**
     * Wraps one image URL so the images list holds one object per picture.
     */
    public static class ImageURL{
        public String imageUrl;
    }


}
