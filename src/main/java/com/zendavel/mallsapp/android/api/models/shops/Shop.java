/*
 * Holds shop records, with ShopDetail extending Shop. Shop holds listing fields such as floor,
 * category, receipt-upload flags and promotion flags. ShopDetail adds description, contact
 * details, opening hours and up to ten food menu URLs, which getDisplayMenu gathers into one list.
 * getId reports shopId for both types.
 */
package com.zendavel.mallsapp.android.api.models.shops;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shop  extends BaseData implements Serializable{
    public String shopId;
    public String name;
    public String imageURL;
    public String imageTitle;
    public String imageDesc;
    public String iconURL;
    public String iconDesc;
    public String floor;
    public String shopNo;
    public String shopSubCategory;
    public String shopCategory;
    public boolean allowReceiptUpload;
    public boolean uploadRequiredReceiptNo;
    public boolean uploadRequiredReceiptDate;
    public boolean uploadRequiredReceiptTime;

    /**
     * This is a boxed Boolean, so it can be null as well as true or false, unlike the primitive
     * flags above, which default to false.
     */
    public Boolean isNew;


    public boolean isFavourite;
    public List<ShopDetail.PromotionFlagItem> promotionFlags;

    /**
     * Starts promotionFlags as an empty list, so a newly constructed shop can be read without a
     * null check.
     */
    public Shop() {
        this.promotionFlags = new ArrayList<>();
    }

    @Override
    public String getId() {
        return shopId;
    }

    public static class ShopDetail extends Shop implements Serializable {

        public String poiNo;
        public String description;
        public String location;
        public String openingHour;
        public String website;
        public String phoneNo;
        public String appLink;
        public boolean hasMenu;
        public boolean dynamicInterface;

        public String foodMenuURL1;
        public String foodMenuURL2;
        public String foodMenuURL3;
        public String foodMenuURL4;
        public String foodMenuURL5;
        public String foodMenuURL6;
        public String foodMenuURL7;
        public String foodMenuURL8;
        public String foodMenuURL9;
        public String foodMenuURL10;

        /**
         * Reports only the hasMenu flag and does not check whether any menu URL is set, so
         * getDisplayMenu may still return an empty list when this is true.
         */
        public boolean shouldDisplayMenu() {
            return hasMenu;
        }

        /**
         * Checks the ten URL fields in order from 1 to 10 and keeps each one that is non-null and
         * non-empty. With only URL1 and URL3 set, the result is [URL1, URL3], so list positions
         * don't match field numbers.
         */
        public ArrayList<String> getDisplayMenu() {
            ArrayList<String> menuList = new ArrayList<>();

            if (foodMenuURL1 != null && !foodMenuURL1.isEmpty()) {
                menuList.add(foodMenuURL1);
            }

            if (foodMenuURL2 != null && !foodMenuURL2.isEmpty()) {
                menuList.add(foodMenuURL2);
            }

            if (foodMenuURL3 != null && !foodMenuURL3.isEmpty()) {
                menuList.add(foodMenuURL3);
            }

            if (foodMenuURL4 != null && !foodMenuURL4.isEmpty()) {
                menuList.add(foodMenuURL4);
            }

            if (foodMenuURL5 != null && !foodMenuURL5.isEmpty()) {
                menuList.add(foodMenuURL5);
            }

            if (foodMenuURL6 != null && !foodMenuURL6.isEmpty()) {
                menuList.add(foodMenuURL6);
            }

            if (foodMenuURL7 != null && !foodMenuURL7.isEmpty()) {
                menuList.add(foodMenuURL7);
            }

            if (foodMenuURL8 != null && !foodMenuURL8.isEmpty()) {
                menuList.add(foodMenuURL8);
            }

            if (foodMenuURL9 != null && !foodMenuURL9.isEmpty()) {
                menuList.add(foodMenuURL9);
            }

            if (foodMenuURL10 != null && !foodMenuURL10.isEmpty()) {
                menuList.add(foodMenuURL10);
            }

            return menuList;
        }

        /**
         * One promotion flag entry, holding a name and a color, both as strings.
         */
        public static class PromotionFlagItem implements Serializable {
            public String name;
            public String color;

            public PromotionFlagItem() {

            }
        }
    }
}
