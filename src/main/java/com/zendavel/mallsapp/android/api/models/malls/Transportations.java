/*
 * Wraps a list of Transportation routes in transportationList, which starts empty rather than
 * null.
 */
package com.zendavel.mallsapp.android.api.models.malls;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Transportations extends BaseData implements Serializable {
    public List<Transportation> transportationList = new ArrayList<>();
}
