/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on the stand-in map, drawn through its points in its colour, width and pattern. */
public final class Polyline {
    private final List<Polyline> owner;
    public final List<LatLng> points;
    public final float width;
    public final boolean clickable;
    public final List<PatternItem> pattern;
    private int color;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        points = options.points;
        width = options.width;
        clickable = options.clickable;
        pattern = options.pattern;
        color = options.color;
    }

    public int getColor() { return color; }
    public void setColor(int c) { color = c; }
    public void remove() { owner.remove(this); }
}
