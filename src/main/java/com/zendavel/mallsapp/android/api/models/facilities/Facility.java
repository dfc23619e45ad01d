/*
 * Models a facility as public fields, with its coordinates kept as strings. The nested
 * FacilityDetail repeats the same fields but does not extend BaseData, and in it
 * forServiceFacilities is a string instead of a boolean.
 */
package com.zendavel.mallsapp.android.api.models.facilities;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class Facility extends BaseData implements Serializable {

    public String facilityId;

    public String name;
    public boolean forServiceFacilities;
    public String floor;
    public String location;
    public String description;

    public String openingHours;
    public String latitude;
    public String longitude;

    public static class FacilityDetail implements Serializable {
        public String name;
        public String floor;
        public String location;
        public String description;
        public String forServiceFacilities;

        public String openingHours;
        public String latitude;
        public String longitude;
    }
}
