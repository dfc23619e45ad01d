/*
 * Login response holding member number, member club and session key; the mall login response also
 * builds one locally.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class UserResponseLogin extends BaseData implements Serializable {

    public String memberNo;
    public String memberClub;
    public String sessionKey;

    public UserResponseLogin() {}

}
