package com.galvetro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.SystemClock;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Toggles WiFi off and back on when every scan result received is stale.
 */
class WifiScanReceiver extends BroadcastReceiver {
    final LocationEngine engine;
    /**
     * Scan results 10 s old or older count as stale.
     */
    private final int staleScanMs = 10000;
    private final int toggleDelayMs = 2000;  // Time in milliseconds to toggle the WiFi state again
    /**
     * At most one toggle every 14 s; the restore runs 2 s after each toggle.
     */
    private final int minToggleIntervalMs = 14000;  // Minimum time in milliseconds between each WiFi toggle

    WifiScanReceiver(LocationEngine engine) {
        this.engine = engine;
    }

    /**
     * Writes the WiFi state only when it differs from the one saved before the toggle.
     */
    private void restoreWifiState() {
        boolean currentWifiState = engine.wifiManager.isWifiEnabled();

        if (currentWifiState != engine.wifiEnabledBeforeToggle) {
            // restore the WiFi state saved before toggling
            engine.wifiManager.setWifiEnabled(engine.wifiEnabledBeforeToggle);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = SystemClock.elapsedRealtime();
        //ignore results while engine is not running
        if (engine.state != LocationEngine.EngineState.RUNNING) {
            return;
        }

        // check if the location was updated in the last 60 seconds
        boolean recentLocationFound = (engine.currentVenueLocation != null && (now - engine.lastUpdateTime) <= 60000);

        // Toggling is allowed with searchRadius up to 300, or up to 20000 when a location was
        // found in the last minute.
        boolean insideMapBounds = (engine.searchRadius <= 300 || (recentLocationFound && engine.searchRadius <= 20000));

        //count the time received Networks that are older than a given threshold
        List<ScanResult> wifiResults = engine.wifiManager.getScanResults();
        // An empty scan list, or an engine with no registered callbacks, never leads to a toggle.
        int staleWiFis = 0;
        for (ScanResult network : wifiResults) {
            // ScanResult.timestamp is in microseconds since boot, and /1000 gives the milliseconds
            // of elapsedRealtime(). E.g. 5,000,000 µs at now = 16,000 ms is 11 s old, so stale.
            if (now - network.timestamp / 1000 >= staleScanMs) {
                // calculate age for each network that the WiFi knows
                staleWiFis++;
            }
        }

        // every scan result is stale
        if (wifiResults.size() != 0 && staleWiFis == wifiResults.size() && insideMapBounds && engine.engineCallbacks.size() != 0) {
            // toggle off - wait - toggle on
            // ensure enough time has passed - avoid short toggling
            if ((engine.lastToggleTime == -1) ||
                    (engine.lastToggleTime != -1 && (now - engine.lastToggleTime) >= minToggleIntervalMs)) {

                //recover the current wifi state
                engine.lastToggleTime = now;
                // lastToggleTime of -1 means no toggle yet. The pre-toggle state is saved so the
                // delayed restore returns WiFi to it, whichever way it was.
                engine.wifiEnabledBeforeToggle = engine.wifiManager.isWifiEnabled();

                // toggle
                engine.wifiManager.setWifiEnabled(!engine.wifiEnabledBeforeToggle);

                // set scheduler to restore the WiFi state
                AndroidSchedulers.mainThread().scheduleDirect(this::restoreWifiState, toggleDelayMs, TimeUnit.MILLISECONDS);
            }
        }
    }
}
