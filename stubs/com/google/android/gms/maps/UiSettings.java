/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.maps;

/** Keeps the settings; the stand-in map has no controls of its own to show them on. */
public final class UiSettings {
    boolean zoomControls, compass, gestures = true, toolbar;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { gestures = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { toolbar = enabled; }
}
