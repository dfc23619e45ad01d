/*
 * Request for the member's e-card QR code. The constructor reads member number and session key
 * from MemberManager, while mall is left for the caller to set before sending.
 */
package com.zendavel.mallsapp.android.api.models.user;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;
import com.zendavel.mallsapp.android.manager.MemberManager;

import java.io.Serializable;

public class UserRequestECardQRCode extends BaseRequestWithSession implements Serializable {

    public String mall;

    public UserRequestECardQRCode(Context context) {
        super();
        this.memberNo = MemberManager.getInstance().getMemberID(context);
        this.sessionKey = MemberManager.getInstance().getSessionKey(context);
    }

}
