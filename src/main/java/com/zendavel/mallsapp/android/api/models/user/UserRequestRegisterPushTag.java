/*
 * Request for registering or clearing a push tag, built from stored mall, language and device
 * data, with platformId fixed to "a".
 */
package com.zendavel.mallsapp.android.api.models.user;

import android.content.Context;

import com.zendavel.mallsapp.android.push.NHPushMessageFCMRegistration;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

public class UserRequestRegisterPushTag {

    public String isActive;
    public String mallId;
    public String lang;
    public String platformId = "a";
    public String tag;


    /**
     * isActive is sent as "1" or "0". The numeric language code becomes a short tag: "1" to "en",
     * "2" to "zh", "3" to "cn"; any other value is sent unchanged.
     */
    public UserRequestRegisterPushTag(Context context, boolean isActive) {
        this.isActive = isActive ? "1" : "0";
        this.mallId = PreferenceUtil.getMallId(context);
        this.lang = PreferenceUtil.getMemberLanguage(context);
        if (this.lang.equals("1")) this.lang = "en";
        else if (this.lang.equals("2")) this.lang = "zh";
        else if (this.lang.equals("3")) this.lang = "cn";
        this.tag = NHPushMessageFCMRegistration.getRegistrationID(context);
        this.tag = PreferenceUtil.getDeviceId(context);
    }

}
