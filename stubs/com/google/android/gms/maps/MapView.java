/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Draws the map's lines and markers on an equirectangular world (longitude -180..180 across,
 * latitude 90..-90 down) with a 30-degree grid, and turns taps into marker, line or map clicks.
 */
final class MapView extends View {
    final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapView(Context context) {
        super(context);
    }

    float x(double longitude, int w) { return (float) ((longitude + 180) / 360 * w); }
    float y(double latitude, int h) { return (float) ((90 - latitude) / 180 * h); }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas, getWidth(), getHeight());
    }

    void drawMap(Canvas canvas, int w, int h) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(200, 225, 245) : Color.rgb(60, 90, 60));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        for (int lon = -180; lon <= 180; lon += 30) canvas.drawLine(x(lon, w), 0, x(lon, w), h, paint);
        for (int lat = -90; lat <= 90; lat += 30) canvas.drawLine(0, y(lat, h), w, y(lat, h), paint);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.width);
            // Any non-null pattern, whatever its items, draws the same 20-on, 10-off dash, unlike
            // the Maps SDK, which draws the given Dash, Gap and Dot items.
            paint.setPathEffect(line.pattern == null ? null : new DashPathEffect(new float[]{20, 10}, 0));
            for (int i = 1; i < line.points.size(); i++) {
                LatLng a = line.points.get(i - 1), b = line.points.get(i);
                canvas.drawLine(x(a.longitude, w), y(a.latitude, h), x(b.longitude, w), y(b.latitude, h), paint);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        for (Marker marker : map.getMarkers()) {
            float mx = x(marker.position.longitude, w), my = y(marker.position.latitude, h);
            if (marker.icon.bitmap != null) {
                canvas.drawBitmap(marker.icon.bitmap, mx - marker.icon.bitmap.getWidth() / 2f, my - marker.icon.bitmap.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.HSVToColor(new float[]{marker.icon.hue, 1, 1}));
                canvas.drawCircle(mx, my, 10, paint);
            }
            if (marker.isInfoWindowShown() && marker.title != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.title, mx + 12, my - 12, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        int w = getWidth(), h = getHeight();
        for (Marker marker : map.getMarkers()) {
            if (Math.hypot(x(marker.position.longitude, w) - event.getX(), y(marker.position.latitude, h) - event.getY()) < 24
                    && map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker)) {
                invalidate();
                return true;
            }
        }
        double longitude = event.getX() / w * 360 - 180, latitude = 90 - event.getY() / h * 180;
        for (Polyline line : map.getPolylines()) {
            // A line counts as tapped only when the tap is within 12 pixels horizontally of its
            // first point, unlike the Maps SDK, which tests the tap against the whole drawn line.
            if (line.clickable && map.polylineClickListener != null && Math.abs(x(line.points.get(0).longitude, w) - event.getX()) < 12) {
                map.polylineClickListener.onPolylineClick(line);
                invalidate();
                return true;
            }
        }
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(new LatLng(latitude, longitude));
        return true;
    }
}
