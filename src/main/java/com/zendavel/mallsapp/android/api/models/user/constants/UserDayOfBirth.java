/*
 * Builds the day-of-birth choices as value/name pairs on BaseChoiceNameValue, one per day of a
 * month.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDayOfBirth extends BaseChoiceNameValue implements Serializable {

    /*CONSTRUCTORS*/
    public UserDayOfBirth(int value, String name) {
        // Value and display name are passed unchanged to the base class.
        super(value, name);
    }


    /*METHODS*/
    /**
     * Thirty-one entries with values 1 to 31, named by their day number.
     */
    public static List<UserDayOfBirth> getList() {
        List<UserDayOfBirth> dayOfBirths = new ArrayList<>();
        // Runs from 1 to 31 inclusive, and each call builds a fresh list, so callers may change it
        // freely.
        for (int d = 1; d <= 31; d++) {
            dayOfBirths.add(new UserDayOfBirth(d, String.valueOf(d)));
        }

        return dayOfBirths;
    }

}
