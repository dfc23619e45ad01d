package com.galvetro.sdk;

import android.graphics.PointF;

import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.model.VenueLocation;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.Collections;
import java.util.List;

/** Manages behaviour of the map in response to clicks */
class MapClickListener implements MapboxMap.OnMapClickListener {
  final CustomMapFragment fragment;

  MapClickListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMapClick(LatLng point) {

    CustomMapFragment.NavigationState navState = fragment.navigationStateRelay.getValue();
    // disable clicks during navigation unless allowed
    if (navState == CustomMapFragment.NavigationState.ONGOING && !fragment.allowMapClickDuringNavigation) {
      return;
    }

    // handle clicks on pois in the map
    PointF pixel = fragment.mapboxMap.getProjection().toScreenLocation(point);
    // Only features from these two layers are considered, and those without a "poi" property are
    // skipped.
    List<Feature> features =
        fragment.mapboxMap.queryRenderedFeatures(pixel, "full-layer", "walkway-layer");
    Collections.reverse(features); // give preference on pois layer
    // emptyPoi marks "no POI" and is compared by identity throughout; the external listener
    // receives null instead.
    Poi markerPoi = CustomMapFragment.emptyPoi;

    for (Feature feature : features) {
      if (feature.getProperty("poi") == null) {
        continue;
      }
      JsonObject properties = feature.getProperty("poi").getAsJsonObject();
      String poiCode = properties.get("code").getAsString();
      // The first feature whose code resolves in dataApi wins; unknown codes fall through to the
      // next feature.
      Poi poiFound = fragment.dataApi.getPoiByCode(poiCode);
      if (poiFound != null) {
        markerPoi = poiFound;
        break;
      }
    }

    boolean result = false;

    // The external listener sees every click that gets this far, including during navigation,
    // before the fragment's own handling.
    if (fragment.mapClickListener != null) {
      result =
          fragment.mapClickListener.onMapClick(
              new VenueLocation(
                  point.getLatitude(),
                  point.getLongitude(),
                  fragment.levelInViewRelay.getValue(),
                  fragment.sectionInViewRelay.getValue().getZoneCode()),
              markerPoi == CustomMapFragment.emptyPoi ? null : markerPoi);
    }
    // Nothing more to do while navigation is ongoing
    if (navState == CustomMapFragment.NavigationState.ONGOING) {
      return;
    }

    // If the custom handler treats this as being handled, don't do anything else
    if (result) {
      return;
    }

    // if in persistent marker mode, do nothing
    if (fragment.persistPoiMarker) {
      return;
    }
    // if no poi clicked, then deselect currently marked POI (if exists)
    if (markerPoi == CustomMapFragment.emptyPoi && fragment.poiRelay.getValue() != CustomMapFragment.emptyPoi) {
      fragment.poiRelay.accept(CustomMapFragment.emptyPoi);
    } else if (markerPoi != CustomMapFragment.emptyPoi
        && (fragment.poiRelay.getValue() == CustomMapFragment.emptyPoi
            || (fragment.poiRelay.getValue() != CustomMapFragment.emptyPoi
                && !fragment.poiRelay.getValue().getCode().equals(markerPoi.getCode())))) {
      fragment.poiRelay.accept(markerPoi);
    }
  }
}
