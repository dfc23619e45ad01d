/*
 * Takes venue locations from the location engine, moves them to the UI thread and applies each to
 * the map. It stores the latest location and pushes it into the Mapbox location component. It then
 * handles the first fix and keeps the camera or location marker in line with auto-follow and the
 * level in view. While navigating, it checks for arrival and whether to recompute the route.
 */
package com.galvetro.sdk;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galvetro.sdk.data.model.VenueLocation;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;

import java.util.Random;

/** Updates the user's position in the map view when a new location is obtained */
class LocationUpdateCallback implements LocationEngine.EngineCallback {

  final CustomMapFragment fragment;
  private VenueLocation lastLocation;

  LocationUpdateCallback(CustomMapFragment fragment) {
    this.fragment = fragment;
    this.lastLocation = null;
  }

  @Override
  public void onInitializationDone(boolean dataLoaded) {}

  /**
   * Nothing happens until the map has loaded successfully, so earlier locations are dropped, not
   * stored.
   */
  private void handleLocation(VenueLocation location) {
    if (fragment.mapState != CustomMapFragment.MapState.SUCCESS) {
      return;
    }
    fragment.latestUserLocation.set(location);
    // force MapBox location engine to recalculate its stats WITHOUT a GPS / device position change
    Location newLoc = new Location("");
    newLoc.setLatitude(location.latitude);
    newLoc.setLongitude(location.longitude);
    // nextInt(2) yields 0 or 1, so the reported accuracy is 2 or 3 metres.
    newLoc.setAccuracy(new Random().nextInt(2) + 2);
    fragment.locationComponent.forceLocationUpdate(newLoc);

    // The first accepted location enables the location component and turns auto-follow on, unless
    // the arguments set focusOnBlueDotAtStart to false; with no arguments the default is true.
    // Later locations move the camera under auto-follow. Otherwise they show the location
    // component only when the location's level equals the level in view.
    if (fragment.initialCameraPending) {
      fragment.initialCameraPending = false;
      fragment.locationComponent.setLocationComponentEnabled(true);
      Bundle bundle = fragment.getArguments();
      if (bundle != null ? bundle.getBoolean("focusOnBlueDotAtStart", true) : true) {
        if (!fragment.autoFollowRelay.getValue()) {
          fragment.autoFollowRelay.accept(true);
        }
      }
    } else {
      if (fragment.autoFollowRelay.getValue()) {
        fragment.moveToLocation(location, -1);
      } else {
        if (fragment.levelInViewRelay.getValue() == location.level) {
          fragment.locationComponent.setLocationComponentEnabled(true);
        } else {
          fragment.locationComponent.setLocationComponentEnabled(false);
        }
      }
    }
    if (fragment.navigationStateRelay.getValue() == CustomMapFragment.NavigationState.ONGOING) {
      // check if we're on destination already
      if (fragment.originPoi == null) {
        Resources resources = LocaleHelper.getResources(fragment.getContext());
        // we prep the finish behavior
        Bundle argsBundle = fragment.getArguments();
        // reach distance threshold - distance to navigation destination under which we transition
        // to FINISHED state
        double reachDestinationThreshold =
            resources.getInteger(R.integer.cpn_reach_destination_threshold_meter);
        // check if args has  reachDestinationThresholdMeter
        if (argsBundle != null && argsBundle.containsKey("reachDestinationThresholdMeter")) {
          // get the value of reachDestinationThresholdMeter
          reachDestinationThreshold = argsBundle.getDouble("reachDestinationThresholdMeter");
        }
        double renavigationThreshold =
            resources.getInteger(R.integer.cpn_distance_trigger_renavigate_meter);
        double distanceLeft =
            fragment.distanceBetween(
                location.longitude,
                location.latitude,
                location.level,
                fragment.destinationLocation.longitude,
                fragment.destinationLocation.latitude,
                fragment.destinationLocation.level);
        // Rounded to whole metres for display, e.g. a distance of 12.6 shows as 13m.
        fragment.distanceView.setText(String.valueOf(Math.round(distanceLeft)) + "m");
        // Progress goes to the navigation callback only in navigation mode 2.
        if (fragment.navigationMode == 2 && fragment.navigationCallback != null) {
          fragment.navigationCallback.onProgress(distanceLeft);
        }

        // At or below the threshold navigation becomes FINISHED, so later locations skip this
        // block unless navigation is set ONGOING again.
        if (distanceLeft <= reachDestinationThreshold) {
          fragment.navigationStateRelay.accept(CustomMapFragment.NavigationState.FINISHED);
          // The message joins the localized prompt and the destination name with a space. The OK
          // button only dismisses. The button colour is set in the show listener because getButton
          // returns the button only once the dialog is shown.
          if (fragment.arrivedDestinationEnabled) {
            // own dialog handling
            AlertDialog.Builder builder =
                new AlertDialog.Builder(fragment.getActivity(), R.style.CpnAppCompatAlertDialogStyle);
            builder
                .setMessage(
                    String.format(
                        "%s %s",
                        resources.getString(R.string.cpn_destination_reached_popup_message),
                        LocaleHelper.getName(fragment.getContext(), fragment.destinationPoi.getName())))
                .setPositiveButton(
                    resources.getText(R.string.cpn_ok), new DismissClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(d -> onDialogShown(dialog, d));
            dialog.show();
          }
        }
        // path recalculation
        else {
          boolean recalculatePath = false;
          // filter by floor first
          NavigationPath nPath = fragment.navigationPaths.get().get(0);
          // Only the first path segment is checked. A level or zone different from the user's
          // forces a new route. Otherwise the route is recomputed when the user is farther than
          // the renavigation threshold from that segment's first point, e.g. 12 m against a 10 m
          // threshold recomputes.
          if (nPath.level != location.level || !nPath.zone.equals(location.zone)) {
            recalculatePath = true;
          } else { // check if current position is too far from 1st point
            recalculatePath =
                TurfMeasurement.distance(
                        location.getTurfPoint(),
                        Point.fromLngLat(nPath.lnglats[0], nPath.lnglats[1]),
                        "meters")
                    > renavigationThreshold;
          }
          if (recalculatePath) {
            // Queues navigation again with mode 3 and no origin, towards the same destination POI.
            fragment.queueNavigation(3, null, fragment.destinationPoi);
          }
        }
      }
    }
  }

  @Override
  public void onLocationUpdated(VenueLocation location) {
    // Posting to the map view runs handleLocation on the UI thread, in the order the updates were
    // posted.
    fragment.mapView.post(() -> handleLocation(location));
  }

  @Override
  public void onResetWiFiNeeded() {
    // Only informs the user with a short localized snackbar; no WiFi state is changed here.
    Resources resources = LocaleHelper.getResources(fragment.getContext());
    Snackbar.make(fragment.mapView, resources.getString(R.string.cpn_reset_wifi), Snackbar.LENGTH_SHORT)
          .show();
  }

  private void onDialogShown(AlertDialog dialog, DialogInterface dialogInterface) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.textColor);
  }
}
