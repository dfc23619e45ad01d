/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient (Play services are
 * absent here): delivers the fixes of Android's LocationManager (network and GPS providers) to the callbacks, at the
 * requested interval, on the given looper.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Unlike Play services, whose fused provider combines sources, this stub listens to one
        // LocationManager provider chosen by priority and sends nothing when that provider is
        // absent.
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (locationManager != null && locationManager.getAllProviders().contains(provider)) {
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null && locationManager != null) locationManager.removeUpdates(listener);
    }
}
