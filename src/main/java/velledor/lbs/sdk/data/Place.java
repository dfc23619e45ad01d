/*
 * Models a map place as a key, a location and a named attribute map, and searches the places Area
 * builds. The no-argument constructor leaves key and location null with an empty map, and Area
 * overrides both lookups.
 */
package velledor.lbs.sdk.data;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A important place on a map.
 */
public class Place {

    public Place() {
        init(null, null, new HashMap<String, Object>());
    }

    public String getAttribute(String name) {
        return attributes.get(name).toString();
    }

    public Location getLocation() {
        return location;
    }

    private String key;
    private Location location;
    private Map<String, Object> attributes;

    private void init(String id, Location location, Map<String, Object> attributes) {
        this.key = id;
        this.location = location;
        this.attributes = attributes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Place) {
            // Keyed places match by key alone; keyless ones match only themselves.
            return key != null ? key.equals(((Place) obj).key) : this == obj;
        }
        return false;
    }

    public static List<Place> findByPrefix(String key, String prefix) {
        final List<Place> r = new LinkedList<Place>();
        // Candidates come from the cached Area list, so results are Area places in that list's
        // order.
        for (final Place p : Area.getAll()) {
            final String v = p.getAttribute(key);
            if (v.startsWith(prefix)) {
                r.add(p);
            }
        }
        return r;
    }
}
