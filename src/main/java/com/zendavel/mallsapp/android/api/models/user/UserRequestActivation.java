/*
 * Request body for account activation, carrying member club and email address on top of what
 * BaseRequest holds.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestActivation extends BaseRequest implements Serializable {

    public String memberClub;
    public String emailAddress;

    public UserRequestActivation() {

    }

}
