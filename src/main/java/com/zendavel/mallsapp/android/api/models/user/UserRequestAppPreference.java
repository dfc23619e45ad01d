/*
 * Request for saving app preferences, filled at construction from the current member's stored
 * session, device and push registration data.
 */
package com.zendavel.mallsapp.android.api.models.user;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.push.NHPushMessageFCMRegistration;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.Serializable;

public class UserRequestAppPreference extends BaseRequestWithSession implements Serializable {

    public String mall;
    public String deviceId;
    public String pushToken;

    /**
     * A throwaway AppPreference supplies the enclosing instance that the inner Preferences class
     * needs; every flag starts false until set.
     */
    public AppPreference.Preferences preferences = new AppPreference().new Preferences();

    public UserRequestAppPreference(Context context) {
        super();
        this.memberNo = MemberManager.getInstance().getMemberID(context);
        this.sessionKey = MemberManager.getInstance().getSessionKey(context);
        // The stored club passes through specialMappingMember before being sent, unlike the
        // favourites request, which sends it unmapped.
        this.memberClub = PreferenceUtil.specialMappingMember(PreferenceUtil.getMemberClub(context));
        this.deviceId = PreferenceUtil.getDeviceId(context);
        this.pushToken = NHPushMessageFCMRegistration.getRegistrationID(context);
    }

}
