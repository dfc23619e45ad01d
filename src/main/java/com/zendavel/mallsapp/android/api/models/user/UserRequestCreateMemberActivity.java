/*
 * Request body recording one member activity: member number, activity time, activity type and
 * description, all held as strings.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;

public class UserRequestCreateMemberActivity extends BaseRequest implements Serializable {

    public String memberNo;
    public String activityTime;
    public String activityType;
    public String description;

}
