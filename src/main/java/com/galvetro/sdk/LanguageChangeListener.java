/*
 * Responds to a change of the displayed-language preference by relabelling the map fragment. It
 * updates the navigation labels while navigating, the zone label for the section in view and the
 * level spinner's shown item, then reapplies the filters. Other preference keys are ignored.
 */
package com.galvetro.sdk;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.galvetro.sdk.data.db.realm.Level;
import com.galvetro.sdk.data.db.realm.Section;

/** Triggers language changes in the fragment when a new language is selected */
class LanguageChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  final CustomMapFragment fragment;

  LanguageChangeListener(CustomMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    switch (key) {
      case "com.galvetro.sdk.displayedLanguage":
        if (fragment.navigationStateRelay.getValue() == CustomMapFragment.NavigationState.ONGOING) {
          fragment.updateNavigationLabels();
        }
        Section sectionInView = fragment.sectionInViewRelay.getValue();
        if (sectionInView != null) {
          fragment.zoneLabel.setText(LocaleHelper.getName(fragment.getContext(), sectionInView.getName()));
        }
        // Reads the Level behind the spinner's current position and writes its localized short
        // name into the shown item's standard text view.
        int selectedLevelIndex = fragment.levelSpinner.getSelectedItemPosition();
        Level selectedLevel =
            (Level) fragment.levelSpinner.getAdapter().getItem(selectedLevelIndex);
        TextView spinnerDropDownTextView =
            fragment.levelSpinner.getSelectedView().findViewById(android.R.id.text1);
        spinnerDropDownTextView.setText(
            LocaleHelper.getName(fragment.getContext(), selectedLevel.getShortName()));

        // apply path filtering / navigation filtering
        if (fragment.navigationStateRelay.getValue() == CustomMapFragment.NavigationState.ONGOING) {
          // Route and level filters are reapplied only while navigating, before onLevelSelected
          // refreshes the level in view in both cases.
          fragment.applyNavigationRoute();
          fragment.applyLevelFilters(fragment.levelInViewRelay.getValue());
        }
        fragment.onLevelSelected(fragment.levelInViewRelay.getValue());
        break;
    }
  }
}
