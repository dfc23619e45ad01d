/*
 * Pairs a point balance with its expiry date, both kept as strings.
 */
package com.zendavel.mallsapp.android.api.models.user.core;

public class PointBucket {
    public String pointBalance;
    public String expiryDate;
}
