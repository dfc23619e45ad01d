/*
 * Holds one exclusive offer type as a value and display name pair.
 */
package com.zendavel.mallsapp.android.api.models.masterData.exclusiveoffertype;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class ExclusiveOfferType extends BaseData implements Serializable {
    public String value;
    public String name;
}
