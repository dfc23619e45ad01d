/*
 * Defines the country choices as value and label pairs. It marks value 4, labelled "Others", as
 * the open-ended choice through isOthers.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCountry extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserCountry(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public List<UserCountry> getList() {
        List<UserCountry> countries = new ArrayList<>();
        countries.add(new UserCountry(1, "Hong Kong"));
        countries.add(new UserCountry(2, "China"));
        countries.add(new UserCountry(3, "Macau"));
        countries.add(new UserCountry(4, "Others"));

        return countries;
    }

    /**
     * True only for value 4, so a country with any other value, including one built outside
     * getList, is not treated as Others.
     */
    @Override
    public boolean isOthers() {
        return value == 4;
    }
}
