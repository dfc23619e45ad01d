package com.zendavel.mallsapp.android.api.models;

/**
 * A request made for a signed-in member: the member, the session key from sign-in and the club.
 */
public class BaseRequestWithSession extends BaseRequest {

    public String memberNo;
    public String sessionKey;
    public String memberClub;

    public BaseRequestWithSession() {
        super();
    }
}
