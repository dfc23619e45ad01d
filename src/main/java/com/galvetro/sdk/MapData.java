package com.galvetro.sdk;

import com.galvetro.sdk.data.model.VenueLocation;
import com.mapbox.geojson.FeatureCollection;

import java.util.Map;

/** Holds feature data used for the map view and the map's potential locations */
class MapData {
  public final FeatureCollection features;
  public final FeatureCollection zones;
  public final Map<String, VenueLocation> venueLocations;

  /**
   * Keeps the references passed in; later changes to these collections show through.
   */
  public MapData(
      FeatureCollection features,
      FeatureCollection zones,
      Map<String, VenueLocation> venueLocations) {
    this.features = features;
    this.zones = zones;
    this.venueLocations = venueLocations;
  }
}
