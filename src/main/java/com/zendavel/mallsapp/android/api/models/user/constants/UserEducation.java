/*
 * Defines two education levels as value and label pairs built on BaseChoiceNameValue, with English
 * labels fixed in code.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEducation extends BaseChoiceNameValue implements Serializable {

    /*CONSTRUCTORS*/
    public UserEducation(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public List<UserEducation> getList() {
        // Each call returns a new two-entry list with value 1 ahead of value 2.
        List<UserEducation> educations = new ArrayList<>();
        educations.add(new UserEducation(1, "Post secondary or below"));
        educations.add(new UserEducation(2, "University or professional"));

        return educations;
    }
}
