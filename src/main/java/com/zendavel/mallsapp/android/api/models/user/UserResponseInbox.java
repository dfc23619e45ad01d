/*
 * Response carrying the member's inbox items. The list starts empty, so a newly built instance can
 * be iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseInbox extends BaseData implements Serializable {

    public List<Inbox> inbox = new ArrayList<>();

    public UserResponseInbox() {

    }

}
