/*
 * Keeps the latest scan reduced to signals younger than FingerprintFiles.timeout; each update
 * replaces rather than merges, so only the last input survives.
 */
package app.wifi;

import android.os.SystemClock;

import app.map.geo.SiteConfig.SiteData.FingerprintFiles;
import app.model.Fingerprint;
import app.model.Signal;

public class ScanHistory {
    private Fingerprint recent = null;

    public void update(Fingerprint input) {
        long currentTime = SystemClock.elapsedRealtime();

        Fingerprint filtered = new Fingerprint();
        for (Signal signal : input.signals) {
            // WifiScanner stores ScanResult timestamps in microseconds since boot, so /1000 yields
            // milliseconds; now 100000 and timestamp 95000000 give an age of 5000.
            long timeDiff = currentTime - signal.getTimestamp() / 1000;
            if (timeDiff < FingerprintFiles.timeout)
                filtered.signals.add(signal);
        }

        // replace the current fingerprint with the filtered one
        recent = filtered;
    }

    public Fingerprint getRecent() {
        return recent;
    }
}
