/*
 * Holds one floor with its id, short code and display name.
 */
package com.zendavel.mallsapp.android.api.models.masterData.floors;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class Floor extends BaseData implements Serializable {
    public String floorId;
    public String code;
    public String name;
}
