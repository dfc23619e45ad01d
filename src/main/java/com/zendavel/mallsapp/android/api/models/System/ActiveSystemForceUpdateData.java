package com.zendavel.mallsapp.android.api.models.System;

import java.io.Serializable;

/**
 * One entry of api/Wharf/ActiveSystemForceUpdate: for a platform and mall, the lowest app version
 * code still allowed, and whether the update may be skipped (isSoftUpdate "1").
 */
public class ActiveSystemForceUpdateData implements Serializable {

    public String platformName;
    public String mallId;
    public String isActive;
    public String minVersionCode;
    public String isSoftUpdate;
    public String messageTitle;
    public String messageContent;
    public String updateUrl;
}
