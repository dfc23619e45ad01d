/*
 * Stand-in for the Google Play services result codes (Play services are absent here); only the code the app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
