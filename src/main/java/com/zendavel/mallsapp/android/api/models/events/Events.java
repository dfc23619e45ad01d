/*
 * Wraps a list of Event objects; the list starts empty rather than null.
 */
package com.zendavel.mallsapp.android.api.models.events;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Events extends BaseData implements Serializable {

    public List<Event> events = new ArrayList<>();
}
