/*
 * Produces the twelve months as choices whose labels are localized month names read from string
 * resources through the supplied Context. getList numbers the months 1 to 12 and asks
 * getMonthLocalized for each label, so the number and the name stay in step.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import android.content.Context;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMonthOfBirth extends BaseChoiceNameValue implements Serializable {

    /*CONSTRUCTORS*/
    public UserMonthOfBirth(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public static String getMonthLocalized(Context context, int month) {
        if (month == 1) {
            return context.getString(R.string.january);
        } else if (month == 2) {
            return context.getString(R.string.february);
        } else if (month == 3) {
            return context.getString(R.string.march);
        } else if (month == 4) {
            return context.getString(R.string.april);
        } else if (month == 5) {
            return context.getString(R.string.may);
        } else if (month == 6) {
            return context.getString(R.string.june);
        } else if (month == 7) {
            return context.getString(R.string.july);
        } else if (month == 8) {
            return context.getString(R.string.august);
        } else if (month == 9) {
            return context.getString(R.string.september);
        } else if (month == 10) {
            return context.getString(R.string.october);
        } else if (month == 11) {
            return context.getString(R.string.november);
        } else if (month == 12) {
            return context.getString(R.string.december);
        } else {
            return context.getString(R.string.january);
        }
    }

    public static List<UserMonthOfBirth> getList(Context context) {
        List<UserMonthOfBirth> monthOfBirths = new ArrayList<>();
        // Counts from 1 to 12 inclusive, so each value equals its calendar month number; for
        // example, value 3 gets the March label.
        int m = 1;
        while (m <= 12) {
            monthOfBirths.add(new UserMonthOfBirth(m, getMonthLocalized(context, m)));
            m++;
        }

        return monthOfBirths;
    }

}
