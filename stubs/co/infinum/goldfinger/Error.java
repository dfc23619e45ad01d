/* Stand-in for co.infinum.goldfinger.Error, the failure kinds that the fingerprint stand-in (Goldfinger) reports. */
package co.infinum.goldfinger;

public enum Error {
    CANCELED, LOCKOUT, TIMEOUT, UNAVAILABLE, UNKNOWN
}
