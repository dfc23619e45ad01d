/*
 * Pushes false into the fragment's auto-follow relay whenever the location component reports that
 * camera tracking was dismissed; changes of tracking mode are ignored.
 */
package com.galvetro.sdk;

import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;

/** Turns off auto-follow when camera tracking is dismissed */
class CameraTrackingListener implements OnCameraTrackingChangedListener {

  final CustomMapFragment fragment;

  CameraTrackingListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCameraTrackingDismissed() {
    fragment.autoFollowRelay.accept(false);
  }

  @Override
  public void onCameraTrackingChanged(int currentMode) {}
}
