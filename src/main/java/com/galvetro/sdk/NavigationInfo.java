package com.galvetro.sdk;

import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.model.VenueLocation;

/**
 * The state of an ongoing navigation: the route's ends and the distance left, in metres (levels
 * apart add to it). origin is null when navigating from the user's location, latestUserLocation
 * is set only then.
 */
public class NavigationInfo {
    public Poi origin;
    public Poi destination;
    public VenueLocation latestUserLocation;
    public double distanceToDestination;
}
