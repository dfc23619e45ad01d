/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.maps.UiSettings: the map's ornaments, as flags. */
package com.mapbox.mapboxsdk.maps;

import android.view.Gravity;

public final class UiSettings {
    private boolean compassEnabled = true, logoEnabled = true, attributionEnabled = true;
    private int compassGravity = Gravity.TOP | Gravity.END;

    UiSettings() {
    }

    /**
     * Setters only store flags, whereas Mapbox shows, hides or moves the ornament views.
     */
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }

    public boolean isCompassEnabled() { return compassEnabled; }

    public void setCompassGravity(int gravity) { compassGravity = gravity; }

    public int getCompassGravity() { return compassGravity; }

    public void setLogoEnabled(boolean enabled) { logoEnabled = enabled; }

    public void setAttributionEnabled(boolean enabled) { attributionEnabled = enabled; }
}
