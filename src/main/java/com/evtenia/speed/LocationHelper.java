/*
 * Provides the device's recent GPS fix and its GSM cell identifiers through static methods. These
 * methods are backed by a single instance that init must create first; before that they return
 * null or -1. Any exception during a lookup clears a static enabled flag. setEnabled, the only
 * writer of that flag, is only ever called with false here, so isEnabled reports false once any
 * lookup has thrown.
 */
package com.evtenia.speed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.concurrent.TimeUnit;

public class LocationHelper {
    private static LocationHelper instance;

    private LocationManager locationManager;
    private TelephonyManager telephonyManager;

    private static boolean enabled = true;

    /**
     * Helper method to request location private data from the system.
     *
     * @param context context
     */
    private LocationHelper(final Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * From API 17 the age comes from the monotonic elapsed-realtime clock, which changes to the
     * wall clock do not affect. Older devices subtract the fix's UTC time from the current
     * wall-clock time.
     */
    static long getLocationAgeMillis(final Location lastKnownLocation) {
        long locationAge;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            locationAge = getElapsedAgeMillis(lastKnownLocation);
        } else {
            long locationTimeInMillis = lastKnownLocation.getTime();
            locationAge = System.currentTimeMillis() - locationTimeInMillis;
        }
        return locationAge;
    }

    static void init(final Context context) {
        // Each call replaces the previous instance.
        instance = new LocationHelper(context);
    }

    private static void setEnabled(boolean enabled) {
        LocationHelper.enabled = enabled;
    }

    static long getElapsedAgeMillis(final Location loc) {
        // Both values are converted from nanoseconds to milliseconds by integer division. For
        // example, a fix at 10,000,000,000 ns with the clock at 310,000,000,000 ns gives 310,000 -
        // 10,000 = 300,000 ms.
        long realTimeOfLocation = loc.getElapsedRealtimeNanos() / 1_000_000;

        long now = SystemClock.elapsedRealtimeNanos() / 1_000_000;

        return now - realTimeOfLocation;
    }


    public static int getCid() {
        if (instance != null) {
            try {
                final CellLocation cellLocation = instance.telephonyManager.getCellLocation();
                // Only a GSM cell location yields a cell ID. Any other type, a null location, a
                // missing instance or a thrown exception all fall through to -1.
                if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                    final GsmCellLocation cellLoc = (GsmCellLocation) cellLocation;
                    return cellLoc.getCid();
                }
            } catch (Exception e) {
                setEnabled(false);
            }
        }

        return -1;
    }

    public static int getLac() {
        if (instance != null) {
            try {
                final CellLocation cellLocation = instance.telephonyManager.getCellLocation();
                // Follows the same rules as getCid, returning the location area code or -1.
                if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                    final GsmCellLocation cellLoc = (GsmCellLocation) cellLocation;
                    return cellLoc.getLac();
                }
            } catch (Exception e) {
                setEnabled(false);
            }
        }

        return -1;
    }

    /**
     * @return Returns currently known last known location. Can be null.
     */
    public static Location getLocation() {
        if (instance != null) {
            return instance.getLastKnownLocation();
        }
        return null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public Location getLastKnownLocation() {
        try {
            if (locationManager != null) {
                // Only the GPS provider is consulted; a missing manager, no fix or an exception
                // all give null.
                final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnownLocation != null) {
                    // Fixes older than five minutes are dropped. toSeconds truncates, so an age of
                    // 300,999 ms becomes 300 s and the fix is still returned, while 301,000 ms
                    // becomes 301 s and yields null.
                    final long lastLocationUpdateInSecs = TimeUnit.MILLISECONDS.toSeconds(getLocationAgeMillis(lastKnownLocation));
                    if (lastLocationUpdateInSecs > 5 * 60) {
                        return null;
                    }
                    return lastKnownLocation;
                }
            }
        } catch (Exception e) {
            PZLog.d("logger error: ", e.getMessage());
            setEnabled(false);
        }
        return null;
    }
}
