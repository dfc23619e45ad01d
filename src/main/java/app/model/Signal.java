/*
 * Holds one access-point reading: MAC address, RSSI and a timestamp, all readable only through
 * getters. The timestamp is -1 when the two-argument constructor is used.
 */
package app.model;

public class Signal {
    private double rssi;
    private String mac;
    private long timestamp;
    public Signal(String mac, double rssi) {
        this.rssi = rssi;
        this.mac = mac;
        this.timestamp = -1;
    }
    public Signal(String mac, double rssi, long timestamp) {
        this.mac = mac;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public String getMac() {
        return mac;
    }

    public double getRssi() {
        return rssi;
    }
    public long getTimestamp() {
        return timestamp;
    }

}
