/*
 * Login request body holding member club, login id and its type, password and language, all as
 * strings.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

public class UserRequestLogin extends BaseRequest {

    public String memberClub;
    public String loginID;
    public String loginIdType;
    public String password;
    public String language;

}
