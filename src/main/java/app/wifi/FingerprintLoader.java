/*
 * Reads each site's fingerprint file into a FingerprintList keyed by site name. Each line holds a
 * position token of two comma-separated numbers followed by space-separated "mac,rssi" tokens;
 * MACs are normalized with MacUtils, locally administered ones and zero strengths are dropped, and
 * lines left without signals are skipped. A malformed line throws and aborts the whole load.
 */
package app.wifi;

import app.map.geo.FileListReader;
import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.SiteData;
import app.map.geo.SiteConfig.SiteData.FingerprintFiles;
import app.model.Fingerprint;
import app.model.FingerprintList;
import app.model.Signal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FingerprintLoader {
    public static Map<String, FingerprintList> loadFingerprints() throws Exception {
        Map<String, FingerprintList> allLocations = new HashMap<>();

        for (String siteName : SiteData.siteNames) {
            FingerprintList fingerprints = new FingerprintList();

            FileListReader file = new FileListReader(FingerprintFiles.getFingerprintPath(siteName), FileListReader.AccessMode.read);
            List<String> lines = file.readLines();

            for (String line : lines) {
                String[] parts = line.split(" ");

                String[] coords = parts[0].split(",");
                GeoPoint position = new GeoPoint(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));
                // Both the position and the fingerprint carry the site name; WifiLocator later
                // groups matches by fingerprint.label.
                position.setLabel(siteName);

                Fingerprint fingerprint = new Fingerprint();
                fingerprint.position = position;
                fingerprint.label = siteName;

                for (int i = 1; i < parts.length; ++i) {
                    String[] signal = parts[i].split(",");
                    String mac = MacUtils.normalizeMac(signal[0]);
                    if (MacUtils.isLocallyAdministered(mac))
                        continue;

                    double rssi = Double.parseDouble(signal[1]);
                    // An RSSI within 1e-6 of 0 is treated as an absent signal.
                    if (Math.abs(rssi - 0) < 1e-6)
                        continue; // skip strengths of 0

                    fingerprint.addSignal(new Signal(mac, rssi));
                }

                if (!fingerprint.isEmpty())
                    fingerprints.addFingerprint(fingerprint);
            }

            allLocations.put(siteName, fingerprints);
        }

        return allLocations;
    }
}
