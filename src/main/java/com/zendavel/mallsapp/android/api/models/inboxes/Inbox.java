/*
 * Holds one inbox message with its read flag, display flags and content, and uses msgId as its
 * identifier.
 */
package com.zendavel.mallsapp.android.api.models.inboxes;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.helper.DateHelper;

import java.io.Serializable;
import java.util.Date;

public class Inbox extends BaseData implements Serializable {

    public String msgId;

    public String subject;
    public String sentOn;
    public String category;
    public boolean read;
    public String inboxImage;
    public boolean dynamicInterface;
    public boolean webviewControl;
    public String content;

    @Override
    public String getId() {
        return msgId;
    }

    
    /**
     * Parses sentOn with the compact full format into a Date.
     */
    public Date getDateTime() {
        return  DateHelper.getDateTime(this.sentOn, DateHelper.getDateFormatCompactFull());
    }


    /**
     * Passes sentOn through getDateTime and formats it again with the same compact full pattern,
     * so both steps use one pattern and the text is sentOn in that pattern's normalised form.
     */
    public String getDateTimeRepresentation() {
        return DateHelper.getDateTimeString(getDateTime(), DateHelper.getDateFormatCompactFull());
    }

}
