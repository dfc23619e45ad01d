/*
 * Supplies the fixed age-range choices as value and label pairs built on BaseChoiceNameValue.
 * Because getList is static, callers can get the choices without an existing instance.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAgeRange extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserAgeRange(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public static List<UserAgeRange> getList() {
        // Values run from 1 to 12 in ascending age order. Each call builds a new list, so a caller
        // can change its copy without affecting later calls. The last entry, value 12, covers
        // every age above 65.
        List<UserAgeRange> ageRanges = new ArrayList<>();
        ageRanges.add(new UserAgeRange(1, "15-17"));
        ageRanges.add(new UserAgeRange(2, "18-20"));
        ageRanges.add(new UserAgeRange(3, "21-25"));
        ageRanges.add(new UserAgeRange(4, "26-30"));
        ageRanges.add(new UserAgeRange(5, "31-35"));
        ageRanges.add(new UserAgeRange(6, "36-40"));
        ageRanges.add(new UserAgeRange(7, "41-45"));
        ageRanges.add(new UserAgeRange(8, "46-50"));
        ageRanges.add(new UserAgeRange(9, "51-55"));
        ageRanges.add(new UserAgeRange(10, "56-60"));
        ageRanges.add(new UserAgeRange(11, "61-65"));
        ageRanges.add(new UserAgeRange(12, "> 65"));

        return ageRanges;
    }



}
