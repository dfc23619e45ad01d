package com.zendavel.mallsapp.android.api.models.push;

import android.net.Uri;

import com.zendavel.mallsapp.android.Constants;

import java.io.Serializable;
import java.util.List;

public class PushPayload implements Serializable {
    // payload keys: t = type, u = message id
    public String t;
    public String u;

    /**
     * Only the exact string "1" maps to "inbox". Null or any other value gives an empty type
     * segment.
     */
    public String getType() {
        if (t != null && t.equals("1")) {
            return "inbox";
        }
        return "";
    }

    public String getMessageID(){
        return this.u != null ? this.u : "";
    }

    /**
     * Returns the parsed path segments. For t "1" and u "42", the path ends with inbox and then
     * 42.
     */
    public List<String> getDeepLink() {
        String deepLink = Constants.DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" +
                           Constants.DEEPLINK_UNIVERSAL_BASE_URL() + "/" + getType() + "/" + getMessageID();

        Uri deepLinkURI = Uri.parse(deepLink);
        return deepLinkURI.getPathSegments();
    }

    public Uri getDeepLinkURL() {
        String deepLink = Constants.DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" +
                Constants.DEEPLINK_UNIVERSAL_BASE_URL() + "/" + getType() + "/" + getMessageID();

        return Uri.parse(deepLink);
    }
}
