package com.zendavel.mallsapp.android.api.models.carpark;

import java.io.Serializable;

/**
 * The car park service's own answer, not wrapped in BaseResponse: one vacancy/capacity pair and the
 * time it was read (yyyyMMddHHmmss).
 */
public class CarparkResponse<T> implements Serializable {
    public String vacancy;
    public String capacity;
    public String dateTime;
}
