/*
 * Groups points by density and returns each cluster as a set of indices into the input list.
 * Points within eps of each other count as neighbours, and points with at least minPts neighbours
 * are core points. A breadth-first search from each unvisited core point collects one cluster.
 * Neighbour lists are built by comparing every pair, so the cost grows with the square of the
 * point count.
 */
package app.cluster;

import app.map.geo.GeoPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class DensityClusterer {
    public static List<Set<Integer>> cluster(List<GeoPoint> data, double eps, int minPts) {
        // find neighbours
        List<Integer>[] vertices = new ArrayList[data.size()];
        for (int i = 0; i < data.size(); i++) {
            vertices[i] = new ArrayList<Integer>();
            GeoPoint p1 = data.get(i);
            for (int j = 0; j < data.size(); j++) {
                GeoPoint p2 = data.get(j);
                double dist = p1.distanceTo(p2);
                // Distances within 0.000001 of eps also count, so a point exactly eps away is a
                // neighbour; j runs over every index, including i itself.
                if (dist < eps || Math.abs(dist - eps) < 0.000001) {
                    vertices[i].add(j);
                }
            }
        }

        Set<Integer> corePoints = new HashSet<Integer>();
        Set<Integer> boundaryPoints = new HashSet<Integer>();
        Set<Integer> noisePoints = new HashSet<Integer>();

        // find core points
        for (int i = 0; i < data.size(); i++) {
            // With minPts 4 and neighbour lists of sizes 5, 3 and 4, indices 0 and 2 become core
            // points.
            if (vertices[i].size() >= minPts) {
                corePoints.add(i);
            }
        }

        // find boundary and noise points
        for (int i = 0; i < data.size(); i++) {
            if (!corePoints.contains(i)) {
                boolean bp = false;
                for(int j: vertices[i]) {
                    if(corePoints.contains(j)){
                        bp = true;
                        break;
                    }
                }
                if(bp) {
                    boundaryPoints.add(i);
                }
                else {
                    noisePoints.add(i);
                }
            }
        }

        List<Set<Integer>> clusters = new ArrayList<Set<Integer>>();

        boolean[] visited = new boolean[data.size()];

        // bfs from unvisited core points
        for(int i = 0; i < data.size(); i++) {
            // Only core points start a cluster, so empty input, or input with no core points,
            // returns an empty list.
            if (!corePoints.contains(i) || visited[i]) {
                continue;
            }
            Set<Integer> cluster = new HashSet<Integer>();
            Queue<Integer> queue = new LinkedBlockingQueue<Integer>();
            queue.add(i);

            // Points are marked when queued, not when polled, so each index enters a queue once
            // and a boundary point near two clusters joins only the first one to reach it.
            visited[i] = true;

            while (!queue.isEmpty()) {
                int j = queue.poll();
                cluster.add(j);

                // Only neighbours of core points are queued; boundary points join the cluster
                // but are not expanded.
                if (!corePoints.contains(j)) {
                    continue;
                }
                for (int k: vertices[j]) {
                    if (!visited[k]) {
                        queue.add(k);
                        visited[k] = true;
                    }
                }
            }

            clusters.add(cluster);
        }

        return clusters;
    }
}
