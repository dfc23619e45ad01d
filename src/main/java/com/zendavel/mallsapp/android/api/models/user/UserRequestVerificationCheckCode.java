/*
 * Request holding member club, mobile number and verification code, all as strings, for checking a
 * code.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestVerificationCheckCode extends BaseRequest implements Serializable {

    public String memberClub;
    public String mobileNo;
    public String verificationCode;

    public UserRequestVerificationCheckCode() {

    }

}
