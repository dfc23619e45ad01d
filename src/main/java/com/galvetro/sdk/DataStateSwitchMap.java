/*
 * Maps each DataApi.UpdateState ordinal to a fixed case number from 1 to 4, so a switch can branch
 * on stable numbers; any state left without an entry reads 0.
 */
package com.galvetro.sdk;

/** Switch case indices for the DataApi.UpdateState constants */
class DataStateSwitchMap {
  static final int[] caseByUpdateState =
      new int[DataApi.UpdateState.values().length];

  static {
    // Each entry has its own try, so a NoSuchFieldError for one constant still lets the other
    // entries be filled.
    try {
      caseByUpdateState[DataApi.UpdateState.UPDATING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      caseByUpdateState[DataApi.UpdateState.READY_UPDATED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      caseByUpdateState[DataApi.UpdateState.READY_NOTUPDATED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      caseByUpdateState[DataApi.UpdateState.FAILED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }
}
