/*
 * Drives periodic Wi-Fi scans and turns their results into locations. A ScanLoop thread requests a
 * scan every scanIntervalMillis; ScanReceiver turns each result broadcast into a Fingerprint in
 * pendingScans under lock; process, overridden from TimedWorker, drains that list, passes the
 * scans through ScanHistory and hands the latest filtered scan to WifiLocator, then gives the
 * result to every LocationCallback2. start and stop pair the thread, receiver and worker, and each
 * is ignored when already in that state.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import app.TimedWorker;
import app.map.geo.SiteConfig.SiteData.FingerprintFiles;
import app.model.Fingerprint;
import app.model.Signal;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner extends TimedWorker {
    private Context context;
    private ScanReceiver scanReceiver;
    private ScanLoop scanThread = null;
    private boolean scanning = false;
    private WifiManager wifiManager;
    /**
     * Guards only pendingScans, which the receiver fills and process swaps out.
     */
    private final Object lock = new Object();
    private List<Fingerprint> pendingScans = new ArrayList<>();
    private ScanHistory scanBuffer = new ScanHistory();
    private List<LocationCallback2> listeners;

    /**
     * Elapsed-realtime milliseconds of the last accepted broadcast; -1 means none since start.
     */
    private long lastScanMillis = -1;
    private final int scanIntervalMillis;
    private WifiLocator locator;

    public WifiScanner(Context context) {
        super(100L);
        this.context = context;
        this.scanIntervalMillis = computeInterval(-1);
        locator = new WifiLocator();
        listeners = new ArrayList<LocationCallback2>();

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new ScanReceiver();
        computeInterval(-1);
    }

    public WifiScanner(Context context, int updatePeriod) {
        super(100L);
        this.context = context;
        this.scanIntervalMillis = computeInterval(updatePeriod);
        locator = new WifiLocator();
        listeners = new ArrayList<>();

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new ScanReceiver();
    }

    @Override
    public void start() {
        if (scanning)
            return;

        scanning = true;

        synchronized (lock) {
            pendingScans.clear();
        }

        // Cleared so the first broadcast after a restart is never dropped by the 2-second gate.
        lastScanMillis = -1;
        scanThread = new ScanLoop();
        new Thread(scanThread).start();
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.start();
    }

    @Override
    public void stop() {
        if (!scanning)
            return;

        scanning = false;
        super.stop();
        context.unregisterReceiver(scanReceiver);
        // A fresh ScanLoop is created on each start, so a loop still sleeping from before cannot
        // be revived.
        scanThread.requestStop();
        scanThread = null;
    }

    @Override
    public void destroy() {
        stop();
        super.destroy();
    }

    public void addListener(LocationCallback2 listener) {
        this.listeners.add(listener);
    }

    private class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!scanning)
                return;

            long now = SystemClock.elapsedRealtime();
            // Broadcasts within 2000 ms of the last accepted one are ignored: after one at 2000,
            // one at 3500 is dropped and one at 4100 is kept.
            if (lastScanMillis != -1 && now - lastScanMillis < 2000)
                return;

            lastScanMillis = now;
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Fingerprint fingerprint = new Fingerprint();

            for (ScanResult access : scanResults) {
                // Only 2.4 GHz networks, below 5000 MHz, are kept unless FingerprintFiles.active
                // is set.
                if (access.frequency < 5000 || FingerprintFiles.active) {
                    String mac = MacUtils.normalizeMac(access.BSSID);
                    // level is in dBm and timestamp in microseconds since boot, which ScanHistory
                    // later ages against elapsedRealtime.
                    fingerprint.addSignal(new Signal(mac, access.level, access.timestamp));
                }
            }

            synchronized (lock) {
                pendingScans.add(fingerprint);
            }
        }
    }

    private class ScanLoop implements Runnable {
        private volatile boolean stopRequested = false;

        @Override
        public void run() {
            // After a stop request the loop exits at its next check, after the
            // current sleep, or at once if the sleep is interrupted.
            while (true) {
                if (stopRequested)
                    return;

                wifiManager.startScan();

                try {
                    Thread.sleep(scanIntervalMillis);
                } catch (Exception ex) {
                    return;
                }
            }
        }

        public void requestStop() {
            stopRequested = true;
        }
    }

    /**
     * On Android 9 and later a period below 1000 ms falls back to 9000 ms, so -1 gives 9000 and
     * 5000 stays 5000; older versions always use 1000 ms.
     */
    private int computeInterval(int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (value >= 1000)
                return value;
            else
                return 9000;
        }

        return 1000;
    }

    @Override
    protected void process() {
        List<Fingerprint> buffer;
        synchronized (lock) {
            buffer = pendingScans;
            pendingScans = new ArrayList<>();
        }

        if (buffer == null || buffer.isEmpty())
            return;

        // ScanHistory replaces its scan on each update, so only the last scan of the batch,
        // trimmed to fresh signals, reaches the locator.
        for (Fingerprint newScan : buffer)
            scanBuffer.update(newScan);

        Fingerprint mergedBuffer = scanBuffer.getRecent();

        // A batch whose last scan has no fresh signals yields no callback.
        if (mergedBuffer == null || (mergedBuffer != null && mergedBuffer.signals.size() == 0))
            return;

        WifiLocator.LocationResult result = locator.locate(mergedBuffer);

        // Listeners receive every result, including an empty LocationResult when no site was
        // chosen.
        for (LocationCallback2 listener : listeners) {
            listener.onLocated(result);
        }
    }
}
