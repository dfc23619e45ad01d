/*
 * Request body for suspending a member, adding touchpoint, remarks and language to the inherited
 * session fields.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;

import java.io.Serializable;

public class MemberSuspendRequest extends BaseRequestWithSession implements Serializable {

    public String touchpoint;
    public String remarks;
    public String language;

}
