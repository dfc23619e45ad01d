/*
 * Holds a transport option: a type id, a name and an icon, a latitude and longitude stored as
 * strings, and route name, origin and destination fields.
 */
package com.zendavel.mallsapp.android.api.models.masterData.transportationTypes;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class TransportationType extends BaseData implements Serializable{
    public String typeId;
    public String name;
    public String typeIconURL;
    public String latitude;
    public String longitude;

    public String routeName;
    public String routeOrigin;
    public String routeDestintation;
    public String iconURL;
}
