/*
 * Receives each WifiLocator result that WifiScanner produces from a scan.
 */
package app.wifi;

public interface LocationCallback2 {
    void onLocated(WifiLocator.LocationResult result);
}
