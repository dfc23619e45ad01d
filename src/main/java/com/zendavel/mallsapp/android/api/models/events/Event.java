/*
 * Describes an event as public fields, and adds a subclass for detail views with venue,
 * registration and session data. Start and end dates are kept as raw strings and are reformatted
 * on read, through DateHelper, from the date-time pattern to the date-only pattern. getId exposes
 * eventId.
 */
package com.zendavel.mallsapp.android.api.models.events;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.helper.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event extends BaseData implements Serializable {

    public String eventId;

    public String eventTitle;
    public Boolean isNew;
    public Boolean isSpecial;

    public String eventTimeDetails;
    public String bannerURL;
    public String bannerTitle;
    public String bannerDesc;

    public boolean webviewControl;
    public String eventURL;

    public String imageURL;
    public String imageDesc;

    public String startDate;
    public String endDate;

    public ArrayList<String> memberClubs;
    public ArrayList<String> memberTiers;

    public String tags;
    public boolean isFavourite;
    public String endPromotion;

    /**
     * Parses startDate with the date-time format and renders it again with the date-only format,
     * so the time part is dropped. A null startDate gives an empty string rather than null.
     */
    public String getStartDate() {
        if (this.startDate != null){
            Date date = DateHelper.getDateTime(this.startDate, DateHelper.getDateFormatDateTime());
            return DateHelper.getDateTimeString(date, DateHelper.getDateFormatDateOnly());
        }

        return "";
    }

    /**
     * Works like getStartDate but on endDate, with the same rule that null gives an empty string.
     */
    public String getEndDate() {
        if (this.endDate != null){
            Date date = DateHelper.getDateTime(this.endDate, DateHelper.getDateFormatDateTime());
            return DateHelper.getDateTimeString(date, DateHelper.getDateFormatDateOnly());
        }

        return "";
    }


    @Override
    public String getId() {
        return eventId;
    }

    /**
     * Minimal session entry with an id and a display name, listed by EventDetail.
     */
    public static class EventSessionListItem implements Serializable {
        public String sessionId;
        public String name;
    }

    /**
     * Extends Event, so a detail keeps every list field and both date getters, and then adds
     * detail-only data.
     */
    public static class EventDetail extends Event implements Serializable {

        public boolean dynamicInterface;

        public String iconDesc;
        public String iconURL;

        public String venue;
        public String description;
        public String eventCode;

        public String shareLink;

        public String registrationStart;
        public String registrationEnd;
        public String immediateConfirmation;

        /**
         * Starts as an empty list, so iterating sessions needs no null check unless the field is
         * overwritten.
         */
        public List<EventSessionListItem> sessions = new ArrayList<>();
    }

}
