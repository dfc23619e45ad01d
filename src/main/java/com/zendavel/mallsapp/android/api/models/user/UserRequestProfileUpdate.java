/*
 * Request body for updating the member profile, including the fields for a password change. Most
 * values are strings assigned directly; first and last name go through setters that pick the
 * English or Chinese field from the member's stored language code.
 */
package com.zendavel.mallsapp.android.api.models.user;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.Serializable;

public class UserRequestProfileUpdate extends BaseRequestWithSession implements Serializable {

    /**
     * Every instance starts with source "3" unless a caller reassigns it.
     */
    public String source = "3";
    public String firstName;
    public String chineseFirstName;
    public String lastName;
    public String chineseLastName;
    public String salutation;
    public String mobileNo;
    public String addressLine1;
    public String addressLine2;
    public String districtId;
    public String officeLocationId;
    public String otherArea;
    public String country;
    public String occupation;
    public String agreeForDirectMarketing;
    public String agreeDirectMarketing;
    public String optOut;

    public String gender;
    public String maritalStatus;
    public String dayOfBirth;
    public String monthOfBirth;
    public String carDriverOwner;
    public String mostInterestedShoppingItem;
    public String refereeMobileNo;
    public String education;
    public String otherOccupation;
    public String preferredLanguage;

    /**
     * Primitive booleans, so they read false rather than null when never set.
     */
    public boolean pushNotiOnOff;
    public boolean locationOnOff;

    public String acceptTAC;
    public String acceptPrivacyPolicy;
    public String ageRange;

    // Password
    public String oldPassword;
    public String newPassword;
    public String hkidPassportNo;


    /**
     * Only language code "1", which the push tag request maps to "en", fills firstName; any other
     * code, such as "2", fills chineseFirstName, leaving the other field untouched.
     */
    public void setFirstName(Context context, String firstName) {
        if (PreferenceUtil.getMemberLanguage(context).equals("1"))
            this.firstName = firstName;
        else
            this.chineseFirstName = firstName;
    }

    /**
     * Same rule as setFirstName: code "1" writes lastName, anything else writes chineseLastName.
     */
    public void setLastName(Context context, String lastName) {
        if (PreferenceUtil.getMemberLanguage(context).equals("1"))
            this.lastName = lastName;
        else
            this.chineseLastName = lastName;
    }

    public UserRequestProfileUpdate() {

    }

}
