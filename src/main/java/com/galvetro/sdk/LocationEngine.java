/*
 * Turns fingerprint data from DataApi into a running positioning engine and pushes positions in
 * venue coordinates to registered EngineCallbacks. A state machine guarded by stateLock moves from
 * FIRST_INIT to UPDATING, then DATA_AVAILABLE, CREATING_ENGINE (built on an io thread) and RUNNING
 * or IDLE, with DATA_UNAVAILABLE and ENGINE_FAILED as failure states that initialize() retries
 * from. The first registered callback starts or creates the engine, and removing the last one
 * schedules a stop after cachePeriodSec. Each engine position is matched to an area mapping and
 * transformed by its affine matrix before being stored and sent to a snapshot of the callback
 * list. In Manual mock mode no engine is built and positions come only from injectMockLocation.
 */
package com.galvetro.sdk;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galvetro.sdk.SDKConfig.MockLocationMode;
import com.galvetro.sdk.data.db.realm.LocationMapping;
import com.galvetro.sdk.data.db.realm.Section;
import com.galvetro.sdk.data.model.VenueLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import velledor.lbs.sdk.Client;
import velledor.lbs.sdk.core.MapEngine;
import velledor.lbs.sdk.core.MapEngineFactory;

import static com.mapbox.geojson.Point.fromLngLat;
import static com.mapbox.geojson.Polygon.fromLngLats;
import static java.util.Arrays.asList;

public class LocationEngine {

    enum EngineState {
        FIRST_INIT,
        UPDATING,
        DATA_AVAILABLE,
        DATA_UNAVAILABLE,
        CREATING_ENGINE,
        IDLE,
        RUNNING,
        ENGINE_FAILED
    }

    /*package*/ final Object stateLock = new Object();

    /*package*/ EngineState state = EngineState.FIRST_INIT;

    private Context context;
    private MockLocationMode mockLocationMode;
    /*package*/ DataApi dataApi;
    /**
     * Counts onDataLoaded calls within the current UPDATING round; initialize() resets it so a
     * retry again needs two calls.
     */
    private int updateCount = 0;
    /*package*/ final List<EngineCallback> engineCallbacks =Collections.synchronizedList(new LinkedList<EngineCallback>());
    /**
     * Replaced rather than edited on each add or remove under stateLock, so notification loops
     * iterate a list that never changes underneath them, even if a callback registers or
     * unregisters itself.
     */
    private List<EngineCallback> callbackSnapshot = new LinkedList<>();

    private MapEngine mapEngine;
    private File dataFile = null;
    /**
     * Rebuilt wholesale in onDataLoaded and read by resolveLocation on io threads.
     */
    private Map<String, List<LocationMapping>> mappingsByArea = new HashMap<>();
    /**
     * Delay in seconds between StopEngineTask checks, read from a resource.
     */
    private int cachePeriodSec;
    /**
     * Keeps at most one StopEngineTask chain pending.
     */
    private boolean stopScheduled = false;
    /**
     * Each drop of the callback list to empty while running adds one; StopEngineTask removes one
     * per period and stops at zero. Example: remove the last callback (1), add and remove one
     * again before the task runs (2); the first run leaves 1 and reschedules, and the second
     * reaches 0 and stops.
     */
    private int idleCount = 0;

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Created once so stopEngine can unregister the same instances that startEngine registered.
     */
    private final LocationCallback locationCallback = new LocationEngineLocationCallback(this);
    private final BroadcastReceiver wifiScanReceiver = new WifiScanReceiver(this);
    /*package*/ Location platformLocation;
    /*package*/ double searchRadius = 1E09;
    /*package*/ List<Polygon> venuePolygons;
    /*package*/ boolean wifiEnabledBeforeToggle;
    /*package*/ long lastToggleTime = -1;

    /*package*/ WifiManager wifiManager;

    /**
     * Starts nothing: initialize() must run before callbacks get data, and only the application
     * context is kept so the engine does not depend on the passed component's lifetime.
     */
    LocationEngine(Context context, DataApi dataApi, MockLocationMode mockLocationMode) {
        this.context = context.getApplicationContext();
        this.mockLocationMode = mockLocationMode;
        this.dataApi = dataApi;
        this.cachePeriodSec = context.getResources().getInteger(R.integer.cpn_location_engine_cache_period_sec);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
    }

    /**
     * Registers a new EngineStatusCallback. Requires the ACCESS_FINE_LOCATION permission.
     * Registering the same EngineStatusCallback instance again has no effect.
     *
     * @param callback - the EngineStatusCallback instance to be registered
     */
    public void addEngineStatusCallback(EngineCallback callback) {
        // The permission check comes before the null check, so even a null callback throws
        // SecurityException without ACCESS_FINE_LOCATION.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("Missing ACCESS_FINE_LOCATION permission. Please request it first");

        if (callback == null)
            return;

        if (engineCallbacks.contains(callback))
            return;

        // Retries data loading if an earlier attempt failed, so registering a callback also
        // recovers from DATA_UNAVAILABLE or ENGINE_FAILED.
        initialize();

        // Manual mode reports ready at once and replays the last location before the callback
        // joins the list.
        if (mockLocationMode == MockLocationMode.Manual) {
            callback.onInitializationDone(true);
            if (getLastKnownLocation() != null)
                callback.onLocationUpdated(currentVenueLocation);
            synchronized (stateLock) {
                engineCallbacks.add(callback);
                callbackSnapshot = new LinkedList<EngineCallback>(engineCallbacks);
            }
            return;
        }

        synchronized (stateLock) {
            // Only the first callback triggers work: IDLE restarts the existing engine,
            // DATA_AVAILABLE builds one; in UPDATING or CREATING_ENGINE the callback waits and is
            // told the outcome through callbackSnapshot.
            if (engineCallbacks.size() == 0) {
                if (state == EngineState.IDLE)
                    startEngine();
                else if (state == EngineState.DATA_AVAILABLE)
                    startEngineCreation();
            }
            // Also true right after startEngine from IDLE, so such a callback gets its ready
            // signal within this call.
            if (state == EngineState.RUNNING) {
                callback.onInitializationDone(true);
                if (getLastKnownLocation() != null)
                    callback.onLocationUpdated(currentVenueLocation);
            }

            engineCallbacks.add(callback);
            callbackSnapshot = new LinkedList<>(engineCallbacks);
        }
    }

    /**
     * While RUNNING the latest position is returned regardless of age; otherwise one older than 60
     * s (60*1000 ms of elapsedRealtime) gives null, e.g. 30 s after the last engine fix it is
     * still returned, 90 s after it is not. lastUpdateTime of -1 means no engine fix yet, so the
     * stored value (null or an injected one) is returned as is.
     */
    public VenueLocation getLastKnownLocation() {
        if (state == EngineState.RUNNING)
            return currentVenueLocation;

        long currentTimestamp = SystemClock.elapsedRealtime();

        if (lastUpdateTime != -1) {
            if (currentTimestamp - lastUpdateTime > 60*1000)
                return null;
        }

        return currentVenueLocation;
    }

    public MockLocationMode getMockLocationMode() {
        return mockLocationMode;
    }

    /**
     * If the LocationEngine has not been initialized yet or faced a data download or engine creation
     * failure, calling {@link #initialize() initialize} triggers another data update attempt.
     */
    public void initialize() {
        // Manual mode needs no data: only the first call moves FIRST_INIT to RUNNING.
        synchronized (stateLock) {
            if (mockLocationMode == MockLocationMode.Manual) {
                if (state == EngineState.FIRST_INIT)
                    state = EngineState.RUNNING;
                return;
            }

            // Calls made while UPDATING, creating or running do nothing, so repeated initialize()
            // does not restart a download.
            if (state == EngineState.FIRST_INIT
                    || state == EngineState.DATA_UNAVAILABLE
                    || state == EngineState.ENGINE_FAILED) {
                state = EngineState.UPDATING;
                updateCount = 0;
                dataApi.runDataUpdate();
                dataApi.addReadyCallback(dataReadyCallback);
                dataApi.initialize();
                dataApi.addDataUpdateCallback(dataUpdateCallback);
            }
        }
    }

    /**
     * Last resolved or injected position; null until the first one, written from io threads by
     * resolveLocation.
     */
    VenueLocation currentVenueLocation = null;
    /*package*/ long lastUpdateTime = -1;
    /**
     * Locks this object rather than stateLock, and holds the engineCallbacks monitor while
     * notifying; calls outside Manual mode and null locations are ignored.
     */
    synchronized public void injectMockLocation(VenueLocation venueLocation) {
        if (mockLocationMode != MockLocationMode.Manual)
            return;
        if (venueLocation == null)
            return;

        currentVenueLocation = venueLocation;

        synchronized (engineCallbacks) {
            for (EngineCallback callback: callbackSnapshot)
                callback.onLocationUpdated(currentVenueLocation);
        }
    }

    /**
     * IDLE counts as ready because an engine exists and restarts as soon as a callback is added.
     */
    public boolean isReady() {
        synchronized (stateLock) {
            return state == EngineState.RUNNING || state == EngineState.IDLE;
        }
    }

    /**
     * Unregisters an EngineStatusCallback.
     * When the last callback is removed while the engine is running, the engine is scheduled
     * to stop after the cache period.
     *
     * @param callback - the EngineStatusCallback instance to be unregistered
     */
    public void removeEngineStatusCallback(EngineCallback callback) {
        if (callback == null)
            return;

        // Unregistered callbacks are ignored before the lock is taken.
        if (!engineCallbacks.contains(callback))
            return;

        synchronized (stateLock) {
            engineCallbacks.remove(callback);
            this.callbackSnapshot = new LinkedList<EngineCallback>(engineCallbacks);
            if (mockLocationMode == MockLocationMode.Manual)
                return;
            // Only the drop to an empty list while RUNNING starts the idle countdown;
            // scheduleAnalytics(true) is called on every such drop.
            if (engineCallbacks.size() == 0 && state == EngineState.RUNNING) {
                dataApi.scheduleAnalytics(true);
                idleCount += 1;
                if (!stopScheduled) {
                    Log.i("LocationEngine", "Schedule stop");
                    stopScheduled = true;
                    // The task runs on the main thread after cachePeriodSec; later drops only
                    // raise idleCount, which the pending task consumes.
                    AndroidSchedulers.mainThread().scheduleDirect(new StopEngineTask(), cachePeriodSec, TimeUnit.SECONDS);
                }
            }
        }
    }

    /*package*/ final DataApi.DataUpdateCallback dataReadyCallback = new LocationEngineUpdateCallback(this);

    /*package*/ final DataApi.DataUpdateCallback dataUpdateCallback = new LocationEngineRemoveCallback(this);

    /*package*/ final void onDataLoaded() {
        // Ignored outside UPDATING, so stray calls after data is loaded or has failed change
        // nothing.
        if (state != EngineState.UPDATING)
            return;
        updateCount += 1;

        // The first call of a round only sets updateCount to 1; the second proceeds with loading.
        if (updateCount < 2)
            return;

        dataFile = dataApi.getFingerprintDataFile();

        // Group the location mappings by area
        mappingsByArea = new HashMap<>();
        // A null list leaves the map empty, so every engine position is then logged as an unknown
        // area.
        List<LocationMapping> allMappings = dataApi.getLocationMappings();
        if (allMappings != null) {
            for (LocationMapping mapping : allMappings) {
                List<LocationMapping> mappingsArray;
                if (!mappingsByArea.containsKey(mapping.areaId)) {
                    mappingsArray = new LinkedList<>();
                    mappingsByArea.put(mapping.areaId, mappingsArray);
                } else {
                    mappingsArray = mappingsByArea.get(mapping.areaId);
                }

                // Input order is kept within each area, which matters because resolveLocation
                // takes the first mapping whose boundary contains the point.
                mappingsArray.add(mapping);
            }
        }

        venuePolygons = new ArrayList<>();
        for (Section section: dataApi.getSections()) {
            // The four list entries are read in the order w, s, e, n; e.g. [1, 2, 3, 4] gives the
            // ring (1,4), (3,4), (3,2), (1,2), (1,4).
            Double w = section.getWsen().get(0);
            Double s = section.getWsen().get(1);
            Double e = section.getWsen().get(2);
            Double n = section.getWsen().get(3);

            Point nw = fromLngLat(w, n);
            Point ne = fromLngLat(e, n);
            Point se = fromLngLat(e, s);
            Point sw = fromLngLat(w, s);

            // The ring repeats its first corner to close it, as GeoJSON polygons require.
            Polygon sectionPolygon = fromLngLats(asList(asList(nw, ne, se, sw, nw)));
            venuePolygons.add(sectionPolygon);
        }

        // Data stays in DATA_AVAILABLE until a callback is added, unless one is already waiting,
        // in which case creation starts now.
        state = EngineState.DATA_AVAILABLE;

        if (engineCallbacks.size() > 0) {
            startEngineCreation();
        }
    }

    /**
     * The state is set before the io work, so a later trigger sees CREATING_ENGINE instead of
     * starting a second build; onEngineCreated then runs on that io thread, as no observeOn is
     * applied.
     */
    private void startEngineCreation() {
        state = EngineState.CREATING_ENGINE;
        Single.fromCallable(() -> createEngine())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onEngineCreated(result));
    }

    /**
     * Returns false rather than throwing when the engine factory returns null or any step throws,
     * and the finally block closes the data stream on every path.
     */
    private Boolean createEngine() throws Exception {
        InputStream dataStream = null;
        try {
            Log.i("LocationEngine", "Attempt to create");
            dataStream = new FileInputStream(dataFile);
            Client.Configure(dataStream, "myvenue", context);
            // Random mode swaps in a pseudo engine with logging and a slow simulated walking
            // speed; other modes only set the requestPeriod option.
            if (mockLocationMode == MockLocationMode.Random) {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("velledor.lbs.sdk.core.MapEngineFactory:EngineType","velledor.lbs.sdk.core.PseudoMapEngine");
                Map<String, Object> options = new HashMap<>();
                options.put("showLog",true);
                options.put("walkingSpeedMps",0.1);
                parameters.put("velledor.lbs.sdk.core.MapEngineFactory:EngineOptions", options);
                Client.ConfigExtra(parameters);
            } else {
                Map<String, Object> parameters = new HashMap<>();
                Map<String, Object> options = new HashMap<>();
                options.put("requestPeriod", 7000);
                parameters.put("velledor.lbs.sdk.core.MapEngineFactory:EngineOptions", options);
                Client.ConfigExtra(parameters);
            }
            mapEngine = MapEngineFactory.Create(context);
            if (mapEngine != null) {
                mapEngine.initialize();
                // The listener is attached before start, and positions arriving before the state
                // is RUNNING are dropped.
                mapEngine.attachLocationUpdateCallback(new LocationUpdateListener());
                Log.i("LocationEngine", "Create done");
                return true;
            } else {
                Log.e("LocationEngine", "Create fail due to null return");
                return false;
            }
        } catch (Exception error) {
            Log.e("LocationEngine", "Create fail due to exception");
            error.printStackTrace();
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Both callers hold stateLock, and it requires a created mapEngine, which IDLE and a
     * successful creation guarantee. In Disabled mode it also registers for Wi-Fi scan results and
     * for fused location updates every 15000 ms, delivered on the main looper.
     */
    private void startEngine() {
        Log.i("LocationEngine", "Start");
        state = EngineState.RUNNING;
        mapEngine.start();
        if (mockLocationMode == MockLocationMode.Disabled) {
            context.registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            LocationRequest locationRequest;
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(15000);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, context.getMainLooper());
            searchRadius = 1000000000;
        }
    }

    /**
     * Only reached from RUNNING, so in Disabled mode the receiver and location updates are
     * registered; unregisterReceiver would throw IllegalArgumentException otherwise.
     */
    private void stopEngine() {
        if (mockLocationMode == MockLocationMode.Disabled) {
            context.unregisterReceiver(wifiScanReceiver);
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        state = EngineState.IDLE;
        mapEngine.stop();
    }

    /*package*/ final void onDataUnavailable() {
        // Ignored outside UPDATING; every current callback is told the failure, and a later
        // initialize() retries the download.
        if (state != EngineState.UPDATING) {
            return;
        }

        state = EngineState.DATA_UNAVAILABLE;

        for (EngineCallback callback: callbackSnapshot) {
            callback.onInitializationDone(false);
        }
    }

    /**
     * A no-op in Manual mode or when the engine is not RUNNING; used when the SDK replaces this
     * engine.
     */
    void stopIfRunning() {
        if (mockLocationMode == MockLocationMode.Manual)
            return;
        synchronized (stateLock) {
            if (state == EngineState.RUNNING) {
                Log.i("LocationEngine", "Stop immediately");
                stopEngine();
            }
        }
    }

    /**
     * On success with callbacks waiting they are told ready and the engine starts; with none it
     * stays IDLE until the next add. On failure they are told false, and ENGINE_FAILED lets
     * initialize() redo the whole data update.
     */
    private void onEngineCreated(Boolean result) throws Exception {
        synchronized (stateLock) {
            if (result) {
                if (engineCallbacks.size() != 0) {
                    for (EngineCallback callback : callbackSnapshot) {
                        callback.onInitializationDone(true);
                    }
                    startEngine();
                } else {
                    state = EngineState.IDLE;
                }
                idleCount = 0;
            } else {
                for (EngineCallback callback: callbackSnapshot) {
                    callback.onInitializationDone(false);
                }
                state = EngineState.ENGINE_FAILED;
                mapEngine = null;
            }
        }
    }

    /**
     * Stops the engine once idleCount has been worked down to zero, one cachePeriodSec per count,
     * unless activity resumes in between.
     */
    private class StopEngineTask implements Runnable {
        @Override
        public void run() {
            synchronized (stateLock) {
                // A returning callback, an engine already stopped elsewhere, or an idleCount reset
                // by onEngineCreated cancels the chain and clears its bookkeeping.
                if (engineCallbacks.size() != 0
                        || state != EngineState.RUNNING
                        || idleCount == 0) {
                    idleCount = 0;
                    stopScheduled = false;
                    return;
                }
                idleCount -= 1;
                if (idleCount > 0) {
                    AndroidSchedulers.mainThread().scheduleDirect(this, cachePeriodSec, TimeUnit.SECONDS);
                } else {
                    Log.i("LocationEngine", "Stop");
                    stopEngine();
                    stopScheduled = false;
                }
            }
        }
    }


    /**
     * onInitializationDone receives true when the engine is ready (or at once in Manual mode) and
     * false when data loading or engine creation fails.
     */
    public interface EngineCallback {
        void onInitializationDone(boolean ready);
        void onLocationUpdated(VenueLocation newLocation);
        void onResetWiFiNeeded();
    }

    /**
     * Moves each position off the engine's thread onto an io thread, dropping it when the engine
     * is not RUNNING or the location is null.
     */
    private class LocationUpdateListener implements MapEngine.LocationUpdateCallback {
        @Override
        public void onLocationUpdated(velledor.lbs.sdk.data.Location location) {
            if (state != EngineState.RUNNING) {
                return;
            }
            if (location == null) {
                return;
            }

            Maybe.fromCallable(() -> resolveLocation(location))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

        /**
         * Picks the first mapping of the area whose boundary contains (x, y) and applies its
         * affine matrix: xVenue = m0*x + m1*y + m2, yVenue = m3*x + m4*y + m5, e.g. matrix
         * [2,0,10,0,2,20] and (3,4) give (16,28). An unknown area or no containing mapping is only
         * logged and leaves the last location unchanged.
         */
        private Boolean resolveLocation(velledor.lbs.sdk.data.Location location) throws Exception {
            List<LocationMapping> mappings = mappingsByArea.get(location.areaId);
            if (mappings == null) {
                Log.e("LocationEngine", "OnLocationUpdate: Unknown areaId=" + location.areaId);
                return true;
            }

            LocationMapping mapping = null;
            for (LocationMapping iterMapping: mappings) {
                boolean within = GeoUtils.containsPoint(location.x, location.y, iterMapping.boundary1D);

                if (within) {
                    mapping = iterMapping;
                    break;
                }
            }
            if (mapping != null) {
                List<Double> transformMatrix = mapping.matrix;
                double xVenue = transformMatrix.get(0) * location.x + transformMatrix.get(1) * location.y + transformMatrix.get(2);
                double yVenue = transformMatrix.get(3) * location.x + transformMatrix.get(4) * location.y + transformMatrix.get(5);
                // Stamped before callbacks run, so the 60 s window of getLastKnownLocation counts
                // from this fix.
                lastUpdateTime = SystemClock.elapsedRealtime();
                currentVenueLocation = new VenueLocation(xVenue, yVenue, mapping.level, mapping.zone);
                for (EngineCallback callback: callbackSnapshot) {
                    callback.onLocationUpdated(currentVenueLocation);
                }
                dataApi.reportLocation(new VenueLocation(currentVenueLocation));
            } else {
                Log.e("LocationEngine", "OnLocationUpdate: No mapping found");
            }

            return true;
        }
    }
}
