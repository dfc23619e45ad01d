/*
 * Request for setting a new password with a one-time password, carrying member club, mobile number
 * and email address as well.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestUpdatePassword extends BaseRequest implements Serializable {

    public String memberClub;
    public String mobileNo;
    public String emailAddress;
    public String oneTimePassword;
    public String newPassword;

    public UserRequestUpdatePassword() {

    }

}
