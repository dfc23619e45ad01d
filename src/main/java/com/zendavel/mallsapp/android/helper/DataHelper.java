/*
 * Fills the {$memberno}, {$lang} and {$session} placeholders in a URL with values from the session
 * bundle at index masterAppId and the stored member language. String.replace substitutes every
 * occurrence of each placeholder.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

public class DataHelper {
    public static String passUserParametersToUrl(String url, int masterAppId, Context context) {
        UserResponseLoginByMall.SessionKeyBundle sessionAppMapping = MemberManager.getInstance().getSessionKeyBundleByIndex(masterAppId);

        if (url.contains("{$memberno}"))
            url = url.replace("{$memberno}", sessionAppMapping.memberNo);

        // Stored code "2" becomes "zh" and "3" becomes "cn"; any other code becomes "en".
        if (url.contains("{$lang}"))
            url = url.replace("{$lang}", PreferenceUtil.getMemberLanguage(context).equals("2") ? "zh" : PreferenceUtil.getMemberLanguage(context).equals("3") ? "cn" : "en");

        if (url.contains("{$session}"))
            url = url.replace("{$session}", sessionAppMapping.sessionKey);

        return url;
    }
}
