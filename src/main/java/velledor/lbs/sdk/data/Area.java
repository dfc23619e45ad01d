package velledor.lbs.sdk.data;

import app.map.geo.SiteConfig;
import app.shop.Shop2;

import java.util.List;
import java.util.Vector;

/**
 * A place backed by a Shop2 record of the loaded site data.
 */
class Area extends Place {

    public Area(Shop2 source) {
        this.source = source;
    }

    /**
     * Unknown names return null; area_id is the label of the source location.
     */
    public String getAttribute(String name) {
        switch (name) {
            case "name":
                return source.name;
            case "description":
                return source.description;
            case "icon":
                return source.icon;
            case "area_id":
                return source.location.getLabel();
        }
        return null;
    }

    public String toString() {
        return source.name;
    }

    /**
     * Latitude becomes x and longitude y, and the radius is always 10.
     */
    public Location getLocation() {
        return new Location(source.location.getLatitude(), source.location.getLongitude(),
                source.location.getLabel(), 10f);
    }

    private Shop2 source;

    private static List<Place> cache;

    /**
     * The list is built from SiteConfig.SiteData on the first call only, so later calls return the
     * same list even if the site's sources change.
     */
    public static List<Place> getAll() {
        if (cache == null) {
            cache = new Vector<Place>(SiteConfig.SiteData.sources.size());
            for (Shop2 s : SiteConfig.SiteData.sources) {
                cache.add(new Area(s));
            }
        }
        return cache;
    }
}
