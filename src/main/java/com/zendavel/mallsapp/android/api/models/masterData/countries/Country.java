/*
 * Models a country as a value and a name, and carries its districts in a list that starts empty
 * rather than null.
 */
package com.zendavel.mallsapp.android.api.models.masterData.countries;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.masterData.districts.District;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country extends BaseData implements Serializable {

    public String value;
    public String name;

    public List<District> district = new ArrayList<>();
}
