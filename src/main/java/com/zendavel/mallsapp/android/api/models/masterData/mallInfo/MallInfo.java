/*
 * Holds the mall's general information: contact details, opening hours, images with descriptions
 * and social links. It also holds the privacy policy and terms with their last-updated dates,
 * coordinates as strings, and an image for the service facilities.
 */
package com.zendavel.mallsapp.android.api.models.masterData.mallInfo;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class MallInfo extends BaseData implements Serializable {

    public String phoneNo;
    public String website;
    public String address;
    public String openingHours;
    public String iconURL;
    public String iconDesciption;
    public String imageURL;
    public String imageDescription;
    public String facebookLink;
    public String wechatLink;
    public String weiboLink;
    public String instagramLink;

    public String privacyPolicy;
    public String ppLastUpdatedDate;
    public String tac;
    public String tacLastUpdatedDate;

    public String longitude;
    public String latitude;

    public String serviceFacilitiesImageURL;
    public String serviceFacilitiesImageDescription;
}
