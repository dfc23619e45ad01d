/*
 * Request to delete the mobile app account, adding free-text remarks to the inherited session
 * fields.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;

import java.io.Serializable;

public class UserRequestDeleteMobileAppAccount extends BaseRequestWithSession implements Serializable {

    public String remarks;

}
