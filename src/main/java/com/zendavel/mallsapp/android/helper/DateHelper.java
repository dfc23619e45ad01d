/*
 * Supplies date pattern strings and SimpleDateFormat-based parse and format helpers. A null input
 * gives null, and so does a failed parse. Each call builds its own SimpleDateFormat with the
 * default locale, so no instance of this non-thread-safe class is shared.
 */
package com.zendavel.mallsapp.android.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
    public static String getDateFormatCompactFull() {
        return "yyyyMMddHHmmss";
    }

    public static String getDateFormatDateOnly() {
        return "dd/MM/yyyy";
    }

    public static String getDateFormatDateTime() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public static String getDateFormatLastUpdateTime() {
        return "yyyy-MM-dd HH:mm";
    }

    public static Date getDateTime(String val, String format) {
        if (val == null)
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        try {
            return sdf.parse(val);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getDateTimeString(Date val, String format) {
        if (val == null)
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(val);
    }

    /**
     * Custom output is used only when format is exactly "YYYY年 MMM"; every other pattern is handed
     * to SimpleDateFormat. For a date in March, "MM" gives "03", parseInt gives 3, and index 2
     * selects "三月", so the result is "<year>年 三月".
     */
    public static String getChiDateTimeString(Date val, String format) {
        String [] monthsZH = new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

        if (val == null)
            return null;

        if (format.equals("YYYY年 MMM")) {
            SimpleDateFormat yearSimpleFormat = new SimpleDateFormat("yyyy年");
            String year = yearSimpleFormat.format(val);

            SimpleDateFormat monthSimpleFormat = new SimpleDateFormat("MM");
            String month = monthSimpleFormat.format(val);
            String chiMonth = monthsZH[Integer.parseInt(month) - 1];

            return year + " " + chiMonth;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(val);
    }
}
