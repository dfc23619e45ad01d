/*
 * Login request scoped to a mall, carrying login id and type, password, language, mall id and
 * device id.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

public class UserRequestLoginByMall extends BaseRequest {

    public String language;
    public String loginIdType;
    public String loginID;
    public String password;
    public String mallId;
    public String deviceId;

}
