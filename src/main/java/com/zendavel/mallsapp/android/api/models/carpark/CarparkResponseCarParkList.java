/*
 * Holds the car parks of one response, alongside the fields inherited from BaseData.
 */
package com.zendavel.mallsapp.android.api.models.carpark;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarparkResponseCarParkList extends BaseData implements Serializable {
    /**
     * Starts as an empty list, not null.
     */
    public List<CarPark> carParks = new ArrayList<>();
}
