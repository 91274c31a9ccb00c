/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the stand-in map; the map draws it at its position, with its title when its info window shows. */
public final class Marker {
    private final List<Marker> owner;
    private final String id;
    public final LatLng position;
    public final String title, snippet;
    public final BitmapDescriptor icon;
    private float zIndex;
    private boolean infoWindowShown;

    public Marker(List<Marker> owner, String id, MarkerOptions options) {
        this.owner = owner;
        this.id = id;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public void remove() { owner.remove(this); }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public LatLng getPosition() { return position; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float z) { zIndex = z; }
    public String getId() { return id; }
}
