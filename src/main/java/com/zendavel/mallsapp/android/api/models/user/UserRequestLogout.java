/*
 * Logout request with no fields of its own, carrying only what BaseRequestWithSession holds.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;

import java.io.Serializable;

public class UserRequestLogout extends BaseRequestWithSession implements Serializable {

    public UserRequestLogout() {}

}
