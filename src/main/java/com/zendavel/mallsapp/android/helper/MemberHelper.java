/*
 * Provides a lazily created shared instance that checks sign-on input and reports the first
 * problem as a string resource id, or 0 when the checks pass.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.mallsapp.android.R;

public class MemberHelper {

    private static MemberHelper instance;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static MemberHelper getInstance() {
        if (instance == null) {
            instance = new MemberHelper();
        }
        return instance;
    }

    /**
     * Checks run in order, and the first failure returns. For example, an empty login returns
     * R.string.login_empty whatever the password; null and empty strings both count as empty.
     */
    public int SignOnInputValidation(String login, String password) {

        if (!LoginValidation(login)) {
            return R.string.login_empty;
        }
        if (!PasswordValidation(password)) {
            return R.string.password_empty;
        }
        if (!PasswordFormatValidation(password)) {
            return R.string.password_wrong_format;
        }
        return 0;
    }

    private boolean LoginValidation(String login)
    {
        return !TextUtils.isEmpty(login);
    }

    private boolean PasswordValidation(String password)
    {
        return !TextUtils.isEmpty(password);

    }

    private boolean PasswordFormatValidation(String password)
    {
        return true;
    }

}
