/*
 * Reacts to data updates. On finish it posts the fragment's next load step to the UI thread
 * through the map view; on failure it schedules the fragment's init failure directly. Progress is
 * ignored.
 */
package com.galvetro.sdk;

/** Rebuilds view data when new data is loaded */
class CustomMapFragmentDataCallback implements DataApi.DataUpdateCallback {

  final CustomMapFragment fragment;

  CustomMapFragmentDataCallback(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgress(int percentage) {}

  @Override
  public void onFinished() {
    fragment.mapView.post(this::refresh);
  }

  private void refresh() {
    fragment.scheduleLoadStep();
  }

  @Override
  public void onFailed() {
    fragment.scheduleInitFailure();
  }
}
