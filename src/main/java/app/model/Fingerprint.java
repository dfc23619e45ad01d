/*
 * Collects the Signal readings for one fingerprint together with a position and a label. The
 * signal list starts empty, while position and label start null until callers assign them.
 */
package app.model;

import app.map.geo.GeoPoint;
import java.util.ArrayList;
import java.util.List;

//RSSi Fingerprint
public class Fingerprint {
    public GeoPoint position;
    public List<Signal> signals;
    public String label;

    public Fingerprint() {
        signals = new ArrayList<>();
    }

    public void addSignal(Signal s) {
        signals.add(s);
    }

    public boolean isEmpty() {
        return signals.isEmpty();
    }
    @Override
    public String toString(){
        // Each signal becomes "(mac&rssi&timestamp) " with a trailing space; no signals gives "".
        String str = "";
        for (Signal s : signals) {
            str += "(" + s.getMac() + "&" + s.getRssi() +
                    "&" + s.getTimestamp() + ") ";
        }
        return str;
    }
}
