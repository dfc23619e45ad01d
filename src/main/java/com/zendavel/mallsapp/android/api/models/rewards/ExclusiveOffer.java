/*
 * Holds one exclusive offer as plain strings, with its validity window in from and to. It reports
 * exclusiveOfferId as its id through the getId override inherited from BaseData.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class ExclusiveOffer extends BaseData implements Serializable {
    public String exclusiveOfferId;
    public String name;
    public String imageURL;
    public String description;
    public String type;
    public String from;
    public String to;
    public String location;
    public String openingHours;
    public String memberClub;
    public String remarks;
    public String status;
    public String poiNo;
    public String enquiry;

    @Override
    public String getId() {
        return exclusiveOfferId;
    }
}
