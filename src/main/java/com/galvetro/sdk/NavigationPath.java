/*
 * Holds one path segment for a zone and level as a flat array of coordinate pairs, optionally
 * reversed pair by pair at construction.
 */
package com.galvetro.sdk;

import java.util.List;

public class NavigationPath {

    public final String zone;
    public final int level;
    public final double[] lnglats;

    /**
     * Reversing flips the order of pairs but keeps each pair's order, e.g. [a0,b0,a1,b1] becomes
     * [a1,b1,a0,b0]; path is expected to hold an even count of values.
     */
    public NavigationPath(String zone, int level, List<Double> path, boolean reverse) {
        this.zone = zone;
        this.level = level;

        this.lnglats = new double[path.size()];
            int index = 0;
        if (reverse) {
            for (double coordinate: path) {
                if (index % 2 == 0) {
                    this.lnglats[this.lnglats.length - index - 2] = coordinate;
                } else {
                    this.lnglats[this.lnglats.length - index] = coordinate;
                }
                index ++;
            }
        }
        else {
            for (double coordinate: path) {
                this.lnglats[index++] = coordinate;
            }
        }
    }
}
