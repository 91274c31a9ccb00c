/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and lines the app adds; MapView draws them on a plain world projection. */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface OnMyLocationClickListener { void onMyLocationClick(Location location); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 1);
    private int mapType = MAP_TYPE_NORMAL, nextId;
    final View view;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnCameraIdleListener cameraIdleListener;
    OnPolylineClickListener polylineClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public List<Marker> getMarkers() { return markers; }
    public List<Polyline> getPolylines() { return polylines; }

    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    /**
     * This stub drops the listener, unlike the Maps SDK, which calls it when the my-location
     * button is tapped.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener l) { }
    public void setOnMyLocationClickListener(OnMyLocationClickListener l) { }
    public void setOnPolylineClickListener(OnPolylineClickListener l) { polylineClickListener = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { }

    public UiSettings getUiSettings() { return uiSettings; }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, "m" + nextId++, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /**
     * This stub sets the camera at once and calls onCameraIdle before returning, unlike the Maps
     * SDK, which moves the camera over time and reports idle after the move ends.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public CameraPosition getCameraPosition() { return camera; }
    public int getMapType() { return mapType; }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    /** Draws the map as it shows now into a bitmap (the view's size, or 1024 x 512 before layout). */
    public void snapshot(SnapshotReadyCallback callback) {
        int w = view.getWidth() > 0 ? view.getWidth() : 1024, h = view.getHeight() > 0 ? view.getHeight() : 512;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This stub draws the map itself and calls the callback before snapshot returns, unlike
        // the Maps SDK, which delivers the snapshot later.
        if (view.getWidth() > 0) view.draw(canvas); else ((MapView) view).drawMap(canvas, w, h);
        callback.onSnapshotReady(bitmap);
    }
}
