/*
 * Lists occupation categories as value and label pairs built on BaseChoiceNameValue. The labels
 * are fixed English strings, not resources, and the values run from 1 to 30 in list order. The
 * last entry, value 30, is the one isOthers reports; its label asks the user to specify the
 * occupation.
 */
package com.zendavel.mallsapp.android.api.models.user.constants;

import com.zendavel.mallsapp.android.api.models.BaseChoiceNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOccupation extends BaseChoiceNameValue implements Serializable {


    /*CONSTRUCTORS*/
    public UserOccupation(int value, String name) {
        super(value, name);
    }
    /*METHODS*/

    public List<UserOccupation> getList() {
        // Builds a new 30-entry list on each call. An entry's index is its value minus one, so
        // value 19 sits at index 18.
        List<UserOccupation> occupations = new ArrayList<>();
        occupations.add(new UserOccupation(1, "Agriculture & Mining"));
        occupations.add(new UserOccupation(2, "Accountancy & Tax Advisory"));
        occupations.add(new UserOccupation(3, "Arts and Entertainment"));
        occupations.add(new UserOccupation(4, "Association / Organization"));
        occupations.add(new UserOccupation(5, "Automobiles & Accessories"));
        occupations.add(new UserOccupation(6, "Banking & Financial Services"));
        occupations.add(new UserOccupation(7, "Business & Professional / Consulting Services"));
        occupations.add(new UserOccupation(8, "Consumer Products"));
        occupations.add(new UserOccupation(9, "Construction & Engineering"));
        occupations.add(new UserOccupation(10, "Education / Academic"));
        occupations.add(new UserOccupation(11, "Energy & Utilities"));
        occupations.add(new UserOccupation(12, "Event"));
        occupations.add(new UserOccupation(13, "Government / Public Service / NGO"));
        occupations.add(new UserOccupation(14, "Healthcare & Pharmaceuticals"));
        occupations.add(new UserOccupation(15, "Food & Beverage"));
        occupations.add(new UserOccupation(16, "Hospitality & Hotels"));
        occupations.add(new UserOccupation(17, "HR Services"));
        occupations.add(new UserOccupation(18, "Insurance"));
        occupations.add(new UserOccupation(19, "IT & Computing"));
        occupations.add(new UserOccupation(20, "Legal Services"));
        occupations.add(new UserOccupation(21, "Logistics Services"));
        occupations.add(new UserOccupation(22, "Marketing Services"));
        occupations.add(new UserOccupation(23, "Advertising/ Media / Communication"));
        occupations.add(new UserOccupation(24, "Publishing / Printing"));
        occupations.add(new UserOccupation(25, "Personal Services"));
        occupations.add(new UserOccupation(26, "Property"));
        occupations.add(new UserOccupation(27, "Retail"));
        occupations.add(new UserOccupation(28, "Telecommunications"));
        occupations.add(new UserOccupation(29, "Tourism & Leisure"));
        occupations.add(new UserOccupation(30, "Others(pls specify)"));

        return occupations;
    }

    /**
     * Returns true only for value 30. If the entries are renumbered, this constant must match the
     * value given to the Others entry in getList.
     */
    @Override
    public boolean isOthers() {
        return value == 30;
    }

}
