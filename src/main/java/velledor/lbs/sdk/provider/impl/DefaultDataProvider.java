package velledor.lbs.sdk.provider.impl;

import velledor.lbs.sdk.data.Place;
import velledor.lbs.sdk.provider.DataProvider;

/**
 * The store used until Client.Use names another: the places of the loaded site data.
 */
public class DefaultDataProvider implements DataProvider<Place> {
}
