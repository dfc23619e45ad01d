package com.zendavel.mallsapp.android.api.models.carpark;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

/**
 * One car park of the mall. Coordinates are text; infoUpdateTime is yyyyMMddHHmmss.
 */
public class CarPark extends BaseData implements Serializable {
    public String name;
    public String status;
    public String latitude;
    public String longitude;
    public String infoUpdateTime;
}
