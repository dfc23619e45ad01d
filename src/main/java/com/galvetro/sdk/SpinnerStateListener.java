package com.galvetro.sdk;

import com.galvetro.sdk.views.CustomSpinner;

/** Updates the selected state of the level spinner on spinner events */
class SpinnerStateListener implements CustomSpinner.SpinnerEventsListener {
  final CustomMapFragment fragment;

  SpinnerStateListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void deselect() {
    // Both handlers only set the selected flag; the selected position and the level in view are
    // untouched.
    fragment.levelSpinner.setSelected(false);
  }

  @Override
  public void select() {
    fragment.levelSpinner.setSelected(true);
  }
}
