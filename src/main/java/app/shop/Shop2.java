/*
 * Describes a shop by icon, name, description and map location. gravityRadius starts at -1, and
 * InfoReader overwrites it when the settings give gravity_radius.
 */
package app.shop;

import app.map.geo.GeoPoint;

public class Shop2 {
    public String icon;
    public String name;
    public String description;
    public GeoPoint location;
    public float gravityRadius;

    public Shop2(String icon, String name, String description, GeoPoint location) {
        this.gravityRadius = -1;
        this.icon = icon;
        this.name = name;
        this.description = description;
        this.location = location;
    }

}
