/*
 * Defines the marital-status choices as value and label pairs. Value 3, labelled "Other", is the
 * one isOthers reports as open-ended.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMartialStatus extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserMartialStatus(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public List<UserMartialStatus> getList() {
        List<UserMartialStatus> martialStatuses = new ArrayList<>();

        martialStatuses.add(new UserMartialStatus(1, "Single"));
        martialStatuses.add(new UserMartialStatus(2, "Married"));
        martialStatuses.add(new UserMartialStatus(3, "Other"));

        return martialStatuses;
    }

    /**
     * Compares the inherited value with 3, so renumbering the "Other" entry in getList requires
     * changing this constant as well.
     */
    @Override
    public boolean isOthers() {
        return value == 3;
    }
}
