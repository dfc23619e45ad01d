package com.galvetro.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.galvetro.sdk.data.db.realm.Level;

/**
 * Updates the level displayed in the map view and carries out other required updates when the
 * level is changed by the user
 */
class LevelSelectedListener implements AdapterView.OnItemSelectedListener {
  final CustomMapFragment fragment;

  LevelSelectedListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Adapter items must be Level objects; any other item type throws ClassCastException.
    Level selectedLevel = (Level) parent.getAdapter().getItem(position);
    // Publishes only a real change, so selecting the level already in view triggers nothing
    // downstream.
    if (selectedLevel.getLevel() != fragment.levelInViewRelay.getValue()) {
      fragment.levelInViewRelay.accept(selectedLevel.getLevel());
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // do nothing
  }
}
