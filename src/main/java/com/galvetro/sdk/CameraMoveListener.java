package com.galvetro.sdk;

import com.galvetro.sdk.data.db.realm.Section;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.turf.TurfJoins;

import java.util.Map;

/** Updates the section in view whenever the camera moves between sections */
class CameraMoveListener implements MapboxMap.OnCameraMoveListener {

  final CustomMapFragment fragment;

  CameraMoveListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCameraMove() {
    // setupMap moves the camera before it creates the relay, and sets the first section after.
    if (fragment.sectionInViewRelay == null) {
      return;
    }
    LatLng cameraCenter = fragment.mapboxMap.getCameraPosition().target;
    // GeoJSON takes longitude before latitude.
    Point point = Point.fromLngLat(cameraCenter.getLongitude(), cameraCenter.getLatitude());
    /*
     * We do a check before calculating if the
     * camera is in another section to minimize calculations.
     */
    if (fragment.sectionInViewRelay.getValue() != null
        && TurfJoins.inside(
        point,
        fragment.polygonsByZone.get(fragment.sectionInViewRelay.getValue().getZoneCode()))) {
      // Camera is still inside the current section's polygon, so the scan over every zone is
      // skipped.
      return;
    }

    Section newSection = null;
    // The first polygon containing the centre wins; where zones overlap, the map's iteration order
    // decides.
    for (Map.Entry<String, Polygon> entry : fragment.polygonsByZone.entrySet()) {
      if (TurfJoins.inside(point, entry.getValue())) {
        newSection = fragment.sectionsByZone.get(entry.getKey());
        break;
      }
    }

    Section sectionInView = fragment.sectionInViewRelay.getValue();
    // Only a different zone is published; outside every polygon the current section stays.
    if (newSection != null
        && (sectionInView == null
            || (sectionInView != null
                && !sectionInView.getZoneCode().equals(newSection.getZoneCode())))) {
      fragment.sectionInViewRelay.accept(newSection);
    }
  }
}
