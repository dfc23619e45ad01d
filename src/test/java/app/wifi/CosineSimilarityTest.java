/*
 * Checks CosineSimilarity.similarity on Wi-Fi scans given as MAC and signal-strength pairs, with a
 * weight threshold as the third argument. Identical scans must give exactly 1 and scans with no
 * common MAC exactly 0.
 */
package app.wifi;

import static org.junit.Assert.assertEquals;

import app.model.Signal;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class CosineSimilarityTest {
    @Test public void sameScanIsOneAndDisjointScansAreZero() throws Exception {
        List<Signal> a = Arrays.asList(new Signal("aa", -50), new Signal("bb", -60));
        assertEquals(1.0, CosineSimilarity.similarity(a, a, -100), 0);
        assertEquals(0.0, CosineSimilarity.similarity(a, Arrays.asList(new Signal("cc", -50)), -100), 0);
        // A MAC seen only in the second scan counts only above the weight threshold.
        List<Signal> b = Arrays.asList(new Signal("aa", -50), new Signal("bb", -60), new Signal("cc", -40));
        // With threshold -30 the extra cc at -40 is below it and left out, so b scores as a
        // exactly; at -100 cc counts and pulls the score under 0.9.
        assertEquals(1.0, CosineSimilarity.similarity(a, b, -30), 0);
        assertEquals(true, CosineSimilarity.similarity(a, b, -100) < 0.9);
    }
}
