package com.zendavel.mallsapp.android.helper;

import android.content.Context;

import com.zendavel.mallsapp.android.fragments.settings.SettingsLanguagesFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Texts that screen readers speak in place of what is drawn.
 */
public class AccessibilityHelper {

    /**
     * A date period as day, month and year joined by the separator, such as "01/03/2024 - 05/03/2024";
     * a null side leaves that end of the period open.
     */
    public static String getTimePeriodString(Context context, Date start, Date end, String separator) {
        SimpleDateFormat format = new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy", SettingsLanguagesFragment.loadLocale(context));
        String from = start == null ? "" : format.format(start);
        String to = end == null ? "" : format.format(end);
        return (from + " - " + to).trim();
    }
}
