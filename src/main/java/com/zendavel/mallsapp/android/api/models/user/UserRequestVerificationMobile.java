/*
 * Request holding member club and mobile number only, with no code field, unlike the check-code
 * request.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestVerificationMobile extends BaseRequest implements Serializable {

    public String memberClub;
    public String mobileNo;

    public UserRequestVerificationMobile() {

    }

}
