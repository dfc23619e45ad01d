/*
 * Scores how alike two Wi-Fi scans are as the cosine of two vectors of per-MAC weights from
 * MacUtils.rssiToWeight. similarity aligns both scans by MAC and cosine combines the pairs; since
 * every weight is positive the result lies between 0 and 1.
 */
package app.wifi;

import app.model.Signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CosineSimilarity {
    public static double similarity(List<Signal> fingerprint, List<Signal> other, double weight) throws Exception {

        Map<String, Double> first = buildVectorMap(fingerprint);
        Map<String, Double> next = buildVectorMap(other);

        List<VectorEntry> vectors = new ArrayList<>();
        Set<String> macs = new HashSet<>();

        int total = 0;
        for (Map.Entry<String, Double> entry : first.entrySet()) {
            if (next.containsKey(entry.getKey())) {
                double v1 = MacUtils.rssiToWeight(entry.getValue());
                double v2 = MacUtils.rssiToWeight(next.get(entry.getKey()));
                vectors.add(new VectorEntry(v1, v2));
                macs.add(entry.getKey());
                ++total;
            } else {
                vectors.add(new VectorEntry(MacUtils.rssiToWeight(entry.getValue()), 0));
            }
        }

        // MACs only in other enter the vector only when their raw RSSI exceeds weight, while every
        // MAC only in fingerprint enters, so swapping the arguments can change the result.
        for (Map.Entry<String, Double> entry : next.entrySet()) {
            if (entry.getValue() > weight && !macs.contains(entry.getKey())) {
                vectors.add(new VectorEntry(0, MacUtils.rssiToWeight(entry.getValue())));
            }
        }

        // With no MAC in common, 0 is returned without computing the cosine.
        if (total == 0)
            return 0;
        // Example: fingerprint {A:-50}, other {A:-50, B:-60} with weight -75 give pairs (312.5,
        // 312.5) and (0, 156.25), so the cosine is 312.5/sqrt(312.5²+156.25²), about 0.894.
        double result = cosine(vectors);
        // Values within 1e-6 of 0 or 1 are snapped to those bounds to absorb rounding; anything
        // further outside throws.
        if (Math.abs(result - 0) < 1e-6)
            return 0;
        if (result < 0) {
            throw new Exception("cosine similarity becomes < 0");
        }
        if (Math.abs(result - 1) < 1e-6)
            return 1;
        if (result > 1) {
            throw new Exception("cosine similarity becomes > 1");
        }
        return result;
    }

    public static Map<String, Double> buildVectorMap(List<Signal> fingerprint) {
        Map<String, Double> vectors = new HashMap<>();
        for (Signal access : fingerprint) {
            // A MAC listed twice keeps its last RSSI.
            vectors.put(access.getMac(), access.getRssi());
        }
        return vectors;
    }

    private static double cosine(List<VectorEntry> vectors) {
        double sum = 0;
        double xsqr = 0;
        double ysqr = 0;
        for (VectorEntry entry : vectors) {
            sum += entry.valueA * entry.valueB;
            xsqr += entry.valueA * entry.valueA;
            ysqr += entry.valueB * entry.valueB;
        }
        return sum / Math.sqrt(xsqr * ysqr);
    }

    private static class VectorEntry {
        public double valueA;
        public double valueB;

        public VectorEntry(double valueA, double valueB) {
            this.valueA = valueA;
            this.valueB = valueB;
        }
    }
}
