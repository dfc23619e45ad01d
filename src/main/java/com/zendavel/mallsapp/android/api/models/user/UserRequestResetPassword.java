/*
 * Password reset request body holding member club, email address and mobile number as strings.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestResetPassword extends BaseRequest implements Serializable {

    public String memberClub;
    public String emailAddress;
    public String mobileNo;

    public UserRequestResetPassword() {

    }

}
