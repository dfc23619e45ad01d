/*
 * Request holding member club, email address and verification code as strings, the email
 * counterpart of the mobile code check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestVerificationEmail extends BaseRequest implements Serializable {

    public String memberClub;
    public String emailAddress;
    public String verificationCode;

    public UserRequestVerificationEmail() {

    }

}
