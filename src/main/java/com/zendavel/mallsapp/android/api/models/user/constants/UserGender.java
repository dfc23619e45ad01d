/*
 * Builds gender choices whose labels come from string resources, so the names follow the locale of
 * the Context passed in.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import android.content.Context;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGender extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserGender(int value, String name) {
        super(value, name);
    }


    /*METHODS*/
    public static List<UserGender> getList(Context context) {
        // The Context must not be null because getString is called on it; value 1 maps to
        // R.string.male and value 2 to R.string.female.
        List<UserGender> genders = new ArrayList<>();
        genders.add(new UserGender(1, context.getString(R.string.male)));
        genders.add(new UserGender(2, context.getString(R.string.female)));

        return genders;
    }

}
