/*
 * A vacancy count and a capacity, both kept as text.
 */
package com.zendavel.mallsapp.android.api.models.carpark;

import java.io.Serializable;

public class Vacancy implements Serializable {
    public String vacancy;
    public String capacity;
}
