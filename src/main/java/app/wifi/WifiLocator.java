/*
 * Turns a Wi-Fi scan into the most likely site and the matched reference points there. The
 * constructor loads every site's fingerprints into one flat list and records every MAC seen;
 * locate drops unknown MACs, ranks stored fingerprints by cosine similarity, sums the best matches
 * per site, passes each site's score through its own low-pass filter and damps switches away from
 * the current site. lastLocation and lastResult persist between calls, so results depend on
 * earlier scans.
 */
package app.wifi;

import android.os.Build;

import app.map.geo.GeoPoint;
import app.map.geo.LowPassFilter;
import app.map.geo.Logger;
import app.map.geo.SiteConfig.SiteData;
import app.map.geo.SiteConfig.SiteData.FingerprintFiles;
import app.model.Fingerprint;
import app.model.FingerprintList;
import app.model.Signal;
import app.motion.MotionDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WifiLocator {
    /**
     * Optional debug hook: when sharedListener is set, locate reports per-site scores and the
     * matched points with their similarity.
     */
    public interface LocationResultListener {
        void onScores(Map<String, Double> scores);

        void onDetails(Map<GeoPoint, Double> matches, Map<GeoPoint, Double> misses);
    }

    private final boolean modernApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    private List<String> locationIds;
    private FingerprintList fingerprints = new FingerprintList();
    /**
     * Used by removeUnknownMacs so signals absent from all reference data do not lower the cosine
     * of every match.
     */
    private Set<String> knownMacs = new HashSet<>();
    private Map<String, LowPassFilter> locationModels;
    private Map<String, Integer> hitCounts;
    /**
     * Site currently reported; it changes only under the 70% rule in locate, so one better-scoring
     * scan alone need not move it.
     */
    private String lastLocation;
    private LocationResult lastResult = null;

    private static LocationResultListener sharedListener;

    /**
     * scoreDensity holds ScoreCalculator.weightedRatio of the chosen site's matched points.
     */
    public class LocationResult {
        public String name = null;
        public List<GeoPoint> scans = Collections.emptyList();
        public Map<GeoPoint, Double> strengths = Collections.emptyMap();
        public double scoreDensity = 0;

        public LocationResult() {
            this.name = null;
            this.scans = Collections.emptyList();
            this.strengths = Collections.emptyMap();
            this.scoreDensity = 0;
        }

        public LocationResult(String name, List<GeoPoint> targets, Map<GeoPoint, Double> strengths, double scoreDensity) {
            this.name = name;
            this.scans = targets;
            this.strengths = strengths;
            this.scoreDensity = scoreDensity;
        }
    }

    public WifiLocator() {
        try {
            // load fingerprints
            locationIds = SiteData.siteNames;
            Map<String, FingerprintList> allLocations = FingerprintLoader.loadFingerprints();

            // first fill fingerprint and known MAC list for check
            for (Map.Entry<String, FingerprintList> location : allLocations.entrySet()) {
                List<Fingerprint> fingerprints = location.getValue().getFingerprints();
                for (Fingerprint fingerprint : fingerprints) {
                    this.fingerprints.addFingerprint(fingerprint);
                    for (Signal signal : fingerprint.signals) {
                        this.knownMacs.add(signal.getMac());
                    }
                }
            }

            locationModels = new HashMap<>();
            hitCounts = new HashMap<>();
            for (String siteName : SiteData.siteNames) {
                // Each site gets its own LowPassFilter built with 0.45, and the filter object
                // persists across locate calls.
                locationModels.put(siteName, new LowPassFilter(0.45));
                hitCounts.put(siteName, 0);
            }
            lastLocation = null;
        } catch (Exception ex) {
            Logger.debug("MyWiFiAlgo", "Error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public LocationResult locate(Fingerprint input) {
        // remove unknown MAC addresses
        removeUnknownMacs(input);

        // collect matched points per location
        Map<String, List<GeoPoint>> scansPerLocation = new HashMap<>();
        for (String id : locationIds) {
            scansPerLocation.put(id, new ArrayList<GeoPoint>());
        }

        Map<GeoPoint, Double> strengths = new HashMap<>();
        Map<String, Double> scores = null;
        String maxLocation = null;

        boolean isNew = false;

        if (sharedListener != null)
            scores = new HashMap<>();

        // get WiFi points for fingerprint
        try {
            final List<Fingerprint> allScanPoints = fingerprints.getFingerprints();
            // Works on a copy so this scan's counts never change hitCounts.
            Map<String, Integer> tmpCounts = new HashMap<String, Integer>(hitCounts);
            Map<String, Double> tmpScores = new HashMap<String, Double>();

            // calc strength for each location
            List<Candidate>[] all = computeCandidates(input);
            for (Candidate candidate : all[0]) {
                Fingerprint point = allScanPoints.get(candidate.index);

                scansPerLocation.get(point.label).add(point.position);
                strengths.put(new GeoPoint(point.position.getLatitude(), point.position.getLongitude(), point.label),
                        candidate.score);

                int count = 1;
                Integer oldCount = tmpCounts.get(point.label);
                if (oldCount != null)
                    count += oldCount;
                tmpCounts.put(point.label, count);

                // Only the first five candidates per site, taken in descending similarity, add to
                // its score; later ones still count and still appear in scansPerLocation.
                if (count <= 5) {
                    Double tmpScore = tmpScores.get(point.label);
                    if (tmpScore == null)
                        tmpScore = candidate.score;
                    else
                        tmpScore += candidate.score;
                    tmpScores.put(point.label, tmpScore);
                }
            }

            // pick the best location
            double maxScore = 0.0;
            double totalScore = 0.0;
            for (Map.Entry<String, Integer> countEntry : tmpCounts.entrySet()) {
                double count = countEntry.getValue();
                double score = count > 0 ? tmpScores.get(countEntry.getKey()) : 0.0;

                // Every site's filter is fed on each call, including sites with no candidates,
                // which feed 0.
                score = locationModels.get(countEntry.getKey()).filter(score);

                // smooth jumps between locations
                if (!countEntry.getKey().equals(lastLocation)) {
                    // Example: with lastLocation at siteNames index 2, a site at index 3 keeps 80%
                    // of its score and one at index 0 keeps 50%; a null or unlisted lastLocation
                    // gives -1 and no damping.
                    int idxOld = SiteData.siteNames.indexOf(lastLocation);
                    if (idxOld >= 0) {
                        int idxNew = SiteData.siteNames.indexOf(countEntry.getKey());
                        score *= Math.abs(idxOld - idxNew) != 1 ? 0.5 : 0.8;
                    }
                }

                totalScore += score;
                // Strict comparison from 0 means a call where every score is 0 leaves maxLocation
                // null and returns an empty LocationResult.
                if (score > maxScore) {
                    maxLocation = countEntry.getKey();
                    maxScore = score;
                }

                if (scores != null)
                    scores.put(countEntry.getKey(), score);
            }

            if (scores != null)
                scores.put("total score", totalScore);

            if (lastLocation == null) {
                lastLocation = maxLocation;
            } else if (maxScore > totalScore * 0.7) {
                isNew = !lastLocation.equals(maxLocation);
                lastLocation = maxLocation;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // send result listener callback
        if (sharedListener != null) {
            sharedListener.onScores(scores);
            sharedListener.onDetails(strengths, Collections.<GeoPoint, Double>emptyMap());
        }

        if (maxLocation == null)
            return new LocationResult();

        // On Android 9 and later every call builds a fresh result for lastLocation, which may
        // differ from this call's leader, without the hold-back used below.
        if (modernApi) {
            if (scansPerLocation.containsKey(lastLocation)) {
                List<GeoPoint> allPoints = scansPerLocation.get(lastLocation);
                lastResult = new LocationResult(lastLocation, allPoints, strengths,
                        ScoreCalculator.weightedRatio(allPoints, strengths));
            } else
                return new LocationResult();

            return lastResult;
        }

        if (scansPerLocation.containsKey(lastLocation)) {
            List<GeoPoint> allPoints = scansPerLocation.get(lastLocation);
            LocationResult locationResult =
                    new LocationResult(lastLocation, allPoints, strengths,
                            ScoreCalculator.weightedRatio(allPoints, strengths));
            // keep the previous result while the location is unchanged, the device is still
            // and the new score density is below the site threshold
            if (!isNew
                    && lastResult != null
                    && !MotionDetector.moving.get()) {
                // Example: a site threshold of 2 gives threshold 3 and a cut-off of 2.7/4.5 = 0.6,
                // so a density of 0.5 returns the previous result unchanged.
                double threshold = SiteData.siteThresholds.get(lastLocation).floatValue() * 1.5;
                if (locationResult.scoreDensity < 2.7 / (threshold * threshold / 2.0))
                    return lastResult;
            }
            lastResult = locationResult;
            return lastResult;
        }

        return new LocationResult();
    }

    private void removeUnknownMacs(Fingerprint input) {
        List<Signal> known = new ArrayList<>();
        for (Signal signal : input.signals) {
            if (knownMacs.contains(signal.getMac()))
                known.add(signal);
        }

        input.signals = known;
    }

    /**
     * Orders by similarity only; with Collections.reverseOrder lists sort from most to least
     * similar.
     */
    private class Candidate implements Comparable {
        public int index;
        public double score;

        public Candidate(int index, double score) {
            this.index = index;
            this.score = score;
        }

        public int compareScore(Candidate other) {
            return Double.compare(score, other.score);
        }

        @Override
        public int compareTo(Object o) {
            return compareScore((Candidate) o);
        }
    }

    private List<Candidate>[] computeCandidates(Fingerprint input) throws Exception {
        final List<Fingerprint> allScanPoints = fingerprints.getFingerprints();

        List<Candidate> candidates = new ArrayList<>();
        List<Candidate> debugCandidates = new ArrayList<>();
        for (int idx = 0; idx < allScanPoints.size(); ++idx) {
            Fingerprint point = allScanPoints.get(idx);
            // The live scan goes first, so all its known MACs count while stored-only MACs count
            // only above FingerprintFiles.weight.
            double similarity = CosineSimilarity.similarity(input.signals, point.signals, SiteData.FingerprintFiles.weight);

            // Fingerprints at or below FingerprintFiles.epsilon never become candidates.
            if (similarity > FingerprintFiles.epsilon) {
                candidates.add(new Candidate(idx, similarity));
            }

            if (sharedListener != null) {
                // Debug scores swap the arguments and use a fixed -75 cut-off, so they can differ
                // from the scores used for ranking.
                similarity = CosineSimilarity.similarity(point.signals, input.signals, -75.0);
                debugCandidates.add(new Candidate(idx, similarity));
            }
        }

        // The smaller of FingerprintFiles.pointCount and the number of candidates, so subList
        // never runs past the end.
        int pointCount = FingerprintFiles.pointCount < candidates.size() ? FingerprintFiles.pointCount : candidates.size();
        Collections.sort(debugCandidates, Collections.reverseOrder());

        Collections.sort(candidates, Collections.reverseOrder());
        // Both lists are subList views of the sorted lists.
        return new List[]{
                candidates.subList(0, pointCount),
                sharedListener != null ? debugCandidates.subList(0, pointCount) : debugCandidates
        };
    }
}
