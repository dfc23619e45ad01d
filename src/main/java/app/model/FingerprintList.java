/*
 * Wraps an initially empty fingerprint list; getFingerprints returns that same list, so changes
 * made through it affect this object.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class FingerprintList {
    List<Fingerprint> fingerprints;

    public FingerprintList(){
        fingerprints = new ArrayList<>();
    }

    public List<Fingerprint> getFingerprints() {
        return fingerprints;
    }

    public void addFingerprint(Fingerprint f) {
        fingerprints.add(f);
    }
}
