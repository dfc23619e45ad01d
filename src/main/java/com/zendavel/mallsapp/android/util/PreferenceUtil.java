package com.zendavel.mallsapp.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;

import java.util.List;
import java.util.UUID;

import org.jsoup.helper.StringUtil;

public class PreferenceUtil {

    private static String SETTING_PREFERENCE = "setting_preference";
    private static String LANGUAGE = "language";
    private static String MALL_ID = "MallId";

    // member info preference and keys
    private static final String MEMBER_INFO = "member_info";
    private static final String MEMBER_ID = "member_id";
    private static final String MEMBER_SESSION_KEY = "member_session_key";
    private static final String MEMBER_SESSION_KEY_LIST = "member_session_key_list";
    private static final String MEMBER_LOGGED_IN = "member_logged_in";
    private static final String MEMBER_LANG = "member_lang";
    private static final String MEMBER_CLUB = "member_club";

    private static final String TOUCH_PASSWORD = "touch_password";
    private static final String TOUCH_USERNAME = "touch_username";

    public static final String LANGUAGE_UNSET = "";
    public static final String LANGUAGE_HANT = "zh_hk";
    public static final String LANGUAGE_HANS = "zh_cn";
    public static final String LANGUAGE_EN = "en_us";

    // default mall id as VIC
    public static final String MALL_DEFAULT = Constants.VIC_DEFAULT_MALL_ID();

    /**
     * Method to return the preference details in the application;
     *
     * @param context
     * @return preference
     */
    private static SharedPreferences getSharedPreference(final Context context) {
        return context.getSharedPreferences(SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Method to return the preference editor with the setting preference in the application;
     *
     * @param context
     * @return preference
     */
    private static SharedPreferences.Editor getSharedPreferenceEditor(final Context context) {
        return context.getSharedPreferences(SETTING_PREFERENCE, Context.MODE_PRIVATE).edit();
    }


    /**
     * Method to return the saved langauge
     *
     * @param context
     * @return language code
     */

    public static String getLanguage(final Context context) {
        SharedPreferences preference = getSharedPreference(context);
        return preference.getString(LANGUAGE, LANGUAGE_UNSET);
    }

    /**
     * Method to set langauge
     *
     * @param context
     * @return void
     */
    public static void setLanguage(final Context context, String lang) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context);
        editor.putString(LANGUAGE, lang);
        editor.commit();
    }

    /**
     * Method to return the device id, generating and saving one on first use
     *
     * @param context
     * @return device id
     */

    public static String getDeviceId(final Context context) {
        SharedPreferences prefs = getSharedPreference(context);

        String key = "UUID.randomUUID";
        String uuid = prefs.getString(key, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, uuid);
            editor.apply();
        }

        Log.e("SSS>>>", "deviceId: " + uuid);
        return uuid;
    }

    /**
     * Method to return the saved mall id
     *
     * @param context
     * @return mall id
     */
    public static String getMallId(final Context context) {
        SharedPreferences preference = getSharedPreference(context);
        return preference.getString(MALL_ID, MALL_DEFAULT);
    }

    /**
     * Method to set mall
     *
     * @param context
     * @param mall id
     * @return void
     */
    public static void setMallId(final Context context, String mallid) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context);
        editor.putString(MALL_ID, mallid);
        editor.commit();
    }

    private static SharedPreferences getMemberInfoPreference(final Context context) {
        return context.getSharedPreferences(MEMBER_INFO, Context.MODE_PRIVATE);
    }


    // - user pref -----------------------------------------------------------------------------------------------

    /**
     * Method to return the member id
     *
     * @param context
     * @return member id
     */
    public static String getMemberID(Context context) {
        String member_id = "";

        if (isMemberLoggedIn(context) && getMemberSessionKeyList(context).size() > 0) {
            member_id = MemberManager.getInstance().getSessionKeyBundleByIndex(0).memberNo;
        } else {
            SharedPreferences preference = getMemberInfoPreference(context);
            member_id =  preference.getString(MEMBER_ID, "");
        }

        return member_id;
    }

    /**
     * Method to set member id
     *
     * @param member_id id
     * @return void
     */
    public static void setMemberID(final Context context, String member_id) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.putString(MEMBER_ID, member_id);
        editor.apply();
    }

    /**
     * Method to remove all records related to the current logged in member
     *
     * @param context
     * @return void
     */
    public static void removeMember(final Context context) {
        removeMemberId(context);
        removeMemberSessionKey(context);
        removeMemberLoggedIn(context);
    }

    /**
     * Method to remove current member id
     *
     * @param context
     * @return void
     */
    public static void removeMemberId(final Context context) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.remove(MEMBER_ID);
        editor.apply();
    }

    /**
     * Method to remove current member session key
     *
     * @param context
     * @return void
     */
    public static void removeMemberSessionKey(final Context context) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.remove(MEMBER_SESSION_KEY);
        editor.apply();
    }

    /**
     * Method to remove member active state
     *
     * @param context
     * @return void
     */
    public static void removeMemberLoggedIn(final Context context) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.remove(MEMBER_LOGGED_IN);
        editor.apply();
    }

    /**
     * Method to return the member session key
     *
     * @param context
     * @return member member session key
     */
    public static String getMemberSessionKey(Context context) {
        String sessionKey = "";
        if (isMemberLoggedIn(context) && getMemberSessionKeyList(context).size() > 0) {
            sessionKey = MemberManager.getInstance().getSessionKeyBundleByIndex(0).sessionKey;
        } else {
            SharedPreferences preference = getMemberInfoPreference(context);
            sessionKey =  preference.getString(MEMBER_SESSION_KEY, "");
        }
        return sessionKey;
    }

    /**
     * Method to set member session key
     *
     * @param sessionKey id
     * @return void
     */
    public static void setMemberSessionKey(final Context context, String sessionKey) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.putString(MEMBER_SESSION_KEY, sessionKey);
        editor.apply();

        boolean isLoggedIn = !StringUtil.isBlank(sessionKey);
        setMemberLoggedIn(context, isLoggedIn);
    }

    /**
     * Method to return the member session key list
     *
     * @param context
     * @return member member session key list
     */
    public static List<UserResponseLoginByMall.SessionKeyBundle> getMemberSessionKeyList(Context context) {
        SharedPreferences preference = getMemberInfoPreference(context);
        String jsonString = preference.getString(MEMBER_SESSION_KEY_LIST, "[]");
        Gson gson = new Gson();
        List<UserResponseLoginByMall.SessionKeyBundle> sessionKeys = gson.fromJson(jsonString, new TypeToken<List<UserResponseLoginByMall.SessionKeyBundle>>(){}.getType());
        return sessionKeys;
    }

    /**
     * Method to set member session key list
     *
     * @param context
     * @param sessionKeys to saved
     * @return void
     */
    public static void setMemberSessionKeyList(final Context context, List<UserResponseLoginByMall.SessionKeyBundle> sessionKeys) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        if (sessionKeys != null) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(sessionKeys);
            editor.putString(MEMBER_SESSION_KEY_LIST, jsonString);
            editor.apply();
        } else {
            editor.putString(MEMBER_SESSION_KEY_LIST, "[]");
            editor.apply();
        }
    }

    /**
     * Method to return the state of member
     *
     * @param context
     * @return member state
     */
    public static Boolean isMemberLoggedIn(Context context) {
        SharedPreferences preference = getMemberInfoPreference(context);
        return preference.getBoolean(MEMBER_LOGGED_IN, false);
    }

    /**
     * Method to set member state
     *
     * @param isAlive
     * @return void
     */
    public static void setMemberLoggedIn(final Context context, Boolean isAlive) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.putBoolean(MEMBER_LOGGED_IN, isAlive);
        editor.apply();
    }

    /**
     * Method to get member club, empty if credentials are empty
     *
     * @param context
     * @return member club
     */
    public static String getMemberClub(final Context context) {
        return getMemberClub(context, false);
    }

    /**
     * Method to get member club
     *
     * @param context
     * @param allowEmptyCredentialCheck
     * @return member club
     */
    public static String getMemberClub(final Context context, boolean allowEmptyCredentialCheck) {
        SharedPreferences preference = getMemberInfoPreference(context);
        String memberID = getMemberID(context);
        String sessionKey = getMemberSessionKey(context);

        if (!allowEmptyCredentialCheck) {
            if (memberID == null || sessionKey == null || memberID.isEmpty() || sessionKey.isEmpty()) {
                return "";
            }
        }

        String club = "";

        if (isMemberLoggedIn(context) && getMemberSessionKeyList(context).size() > 0) {
            club = MemberManager.getInstance().getSessionKeyBundleByIndex(0).memberClub;
        } else {
            club = preference.getString(MEMBER_CLUB, Constants.VIC_DEFAULT_MEMBER_CLUB());
        }

        return club;
    }

    /**
     * Method to retrieve language for the member
     *
     * @param context
     * @return member language
     */
    public static String getMemberLanguage(final Context context) {
        return "" + SettingsLanguagesFragment.loadLocaleAPI(context);
    }


    // - touch id --------------------------------------------------

    /**
     * Method to set username and password
     *
     * @param context
     * @param username
     * @param password
     * @return void
     */
    public static void setTouch(final Context context, String username, String password) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.putString(TOUCH_USERNAME, username);
        editor.putString(TOUCH_PASSWORD, password);
        editor.apply();
    }

    /**
     * Method to check if has touch
     *
     * @param context
     * @return boolean
     */
    public static boolean getHasTouch(final Context context) {
        SharedPreferences preference = getMemberInfoPreference(context);
        String username = preference.getString(TOUCH_USERNAME, null);

        return (username != null);
    }

    /**
     * Method to remove touch id
     *
     * @param context
     * @return void
     */
    public static void removeTouch(final Context context) {
        SharedPreferences.Editor editor = getMemberInfoPreference(context).edit();
        editor.remove(TOUCH_USERNAME);
        editor.remove(TOUCH_PASSWORD);
        editor.apply();
    }

    /**
     * Method to return touch id username
     *
     * @param context
     * @return username
     */
    public static String getTouchUsername(final Context context) {
        SharedPreferences preference = getMemberInfoPreference(context);
        String username = preference.getString(TOUCH_USERNAME, null);

        return username;
    }

    /**
     * Method to return touch id password
     *
     * @param context
     * @return password
     */
    public static String getTouchPassword(final Context context) {
        SharedPreferences preference = getMemberInfoPreference(context);
        String password = preference.getString(TOUCH_PASSWORD, null);

        return password;
    }

    // "2" and "3" map to themselves, "6" maps to "4", anything else maps to "5"
    public static String specialMappingMember(String payment_method_id){
        if (payment_method_id.equals("2")) {
            return "2";
        }
        if (payment_method_id.equals("3")) {
            return "3";
        }
        if (payment_method_id.equals("6")) {
            return "4";
        }
        return "5";
    }
}
