/*
 * Describes one transport route: its type with an icon, the route name, origin and destination,
 * and a position given as latitude and longitude strings.
 */
package com.zendavel.mallsapp.android.api.models.malls;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class Transportation extends BaseData implements Serializable {

    public String typeId;
    public String type;
    public String typeIconURL;

    public String routeName;
    public String routeOrigin;
    public String routeDestintation;

    public String latitude;
    public String longitude;

}
