/*
 * Defines the four salutation choices, values 1 to 4, as fixed English labels built on
 * BaseChoiceNameValue.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSalutation extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserSalutation(int value, String name) {
        super(value, name);
    }

    /*METHODS*/
    public List<UserSalutation> getList() {
        // The numbering matches the codes that ProfileDetails.getSalutationRepresentation
        // translates, where "1" to "4" map to the Mr, Ms, Mrs and Dr strings.
        List<UserSalutation> salutations = new ArrayList<>();
        salutations.add(new UserSalutation(1, "Mr."));
        salutations.add(new UserSalutation(2, "Ms."));
        salutations.add(new UserSalutation(3, "Mrs."));
        salutations.add(new UserSalutation(4, "Doctor"));

        return salutations;
    }

}
