package com.zendavel.mallsapp.android.api.models.carpark;

import android.content.Context;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.helper.DateHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * Where a parked car is. resCode "0" means the car was found; entryTime is yyyy-MM-dd HH:mm:ss.
 */
public class CarparkCarLocation implements Serializable {
    public String resCode;
    public String entryTime;
    public String carImage;
    public String floor;
    public String zone;

    /** Time parked since entryTime, e.g. "2 hr 5 min"; empty when entryTime cannot be read. */
    public String getDuration(Context context) {
        Date entry = DateHelper.getDateTime(entryTime, DateHelper.getDateFormatDateTime());
        if (entry == null) return "";
        long minutes = Math.max(0, (System.currentTimeMillis() - entry.getTime()) / 60000);
        return context.getString(R.string.carpark_duration, minutes / 60, minutes % 60);
    }

    /** Floor and zone of the car, e.g. "B1, Zone C". */
    public String getCarLocation(Context context) {
        return context.getString(R.string.carpark_car_location, floor, zone);
    }
}
