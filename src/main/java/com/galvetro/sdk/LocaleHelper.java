/*
 * Stores the chosen display language and text scale in one private preferences file, and turns the
 * stored language code into a Locale, an SDK-style code, localized Resources or the matching text
 * of a Translatable. Language codes are kept in Android resource-qualifier form ("zh-rCN",
 * "zh-rTW", "en"), and every conversion maps any other value to English. Writes go through
 * apply(), and listeners registered here are told when either key changes.
 */
package com.galvetro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.galvetro.sdk.data.db.realm.Translatable;

import java.util.Locale;

public class LocaleHelper {
    public static final float DEFAULT_FONTSIZE = 1.0f;
    public static final String DEFAULT_LANGUAGE = "en";

    public static final String KEY_LANGUAGE = "com.galvetro.sdk.displayedLanguage";
    public static final String KEY_TEXT_SIZE = "com.galvetro.sdk.displayedTextSize";

    /**
     * Goes through the application context, so every caller uses the same preferences file
     * whichever Context it passes.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(
                "com.galvetro.sdk.localeprefs", Context.MODE_PRIVATE);
    }

    /**
     * Any value other than the two Chinese codes, including "en" or an unknown string, gives an
     * English Locale; a null code throws NullPointerException from the string switch.
     */
    private static Locale toLocale(String languageCode) {
        switch (languageCode) {
            case "zh-rCN":
                return new Locale("zh", "CN");
            case "zh-rTW":
                return new Locale("zh", "TW");
            default:
                return new Locale("en");
        }
    }

    /**
     * For example "zh-rTW" becomes "zh_tw"; any unrecognized value falls back to "en" instead of
     * failing.
     */
    public static String convertLanguageAndroidToSdkFormat(String language) {
        switch (language) {
            case "zh-rCN":
                return "zh_cn";
            case "zh-rTW":
                return "zh_tw";
            default:
                return "en";
        }
    }

    /**
     * Inverse of convertLanguageAndroidToSdkFormat: "zh_cn" becomes "zh-rCN", and anything else
     * becomes "en".
     */
    public static String convertLanguageSdkToAndroidFormat(String language) {
        switch (language) {
            case "zh_cn":
                return "zh-rCN";
            case "zh_tw":
                return "zh-rTW";
            default:
                return "en";
        }
    }

    public static float getFontSize(Context context) {
        SharedPreferences preferences = getPreferences(context);

        // Returns 1.0f until setFontSize has stored a value.
        return preferences.getFloat(KEY_TEXT_SIZE, DEFAULT_FONTSIZE);
    }

    public static String getLanguageCode(Context context) {
        SharedPreferences preferences = getPreferences(context);

        return preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * With sdkFormat true this applies the same mapping as convertLanguageAndroidToSdkFormat; with
     * false it returns the stored string unchanged, whatever setLanguageCode last wrote.
     */
    public static String getLanguageCode(Context context, boolean sdkFormat) {
        String languageCode = getLanguageCode(context);

        if (sdkFormat) {
            switch (languageCode) {
                case "zh-rCN":
                    return "zh_cn";
                case "zh-rTW":
                    return "zh_tw";
                default:
                    return "en";
            }
        }
        else
            return languageCode;
    }

    /**
     * Falls back to the English text when the Chinese variant is null or empty, e.g. language
     * "zh-rTW" with getZhTw() returning "" gives getEn(); any other stored language goes straight
     * to English.
     */
    public static String getName(Context context, Translatable value) {
        switch (getLanguageCode(context)) {
            case "zh-rCN":
                if (!TextUtils.isEmpty(value.getZhCn()))
                    return value.getZhCn();
                break;
            case "zh-rTW":
                if (!TextUtils.isEmpty(value.getZhTw()))
                    return value.getZhTw();
                break;
        }
        return value.getEn();
    }

    /**
     * Builds a separate Context whose configuration differs only in locale and layout direction,
     * so strings resolve in the stored language without changing the configuration of the passed
     * context.
     */
    public static Resources getResources(Context context) {
        Locale locale = toLocale(getLanguageCode(context));

        // Copies the configuration so setLocale below does not modify the one owned by context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);

        Context targetContext = context.createConfigurationContext(config);
        return targetContext.getResources();
    }

    /**
     * SharedPreferences keeps listeners by weak reference, so the caller must hold its own
     * reference for the listener to keep firing.
     */
    public static void registerPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = getPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setFontSize(Context context, float size) {
        SharedPreferences preferences = getPreferences(context);
        // The size is not range-checked; apply() writes to disk in the background while later
        // reads already see the new value.
        preferences.edit().putFloat(KEY_TEXT_SIZE, size).apply();
    }

    public static void setLanguageCode(Context context, String languageCode) {
        SharedPreferences preferences = getPreferences(context);
        // The code is stored as given, so a value outside the recognized codes is read back
        // unchanged but converts to English everywhere.
        preferences.edit().putString(KEY_LANGUAGE, languageCode).apply();
    }

    public static void unregisterPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = getPreferences(context);
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
