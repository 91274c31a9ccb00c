/*
 * Adds pinch zoom and one-finger panning to an image view. The scale detector feeds zoomBy, which
 * clamps the running zoom to 1..MAX_ZOOM. At 1 it hands the image back to FIT_CENTER. Above 1 it
 * switches to MATRIX, seeding zoomMatrix with the fitted placement so the image does not jump,
 * then scales about the gesture focus. onTouchEvent moves the same matrix by the finger's travel
 * while zoomed, keeping the previous pointer position in lastX and lastY.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers and pans with one while zoomed. It shows its image
 * fitted until the first zoom; isZoomed tells whether it is enlarged.
 */
public class TouchImageView3 extends ImageView {

    static final float MAX_ZOOM = 5f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * zoom is the factor relative to the fitted image; lastX and lastY are the last position used
     * as the pan origin.
     */
    private float zoom = 1f, lastX, lastY;

    public TouchImageView3(Context context) {
        this(context, null);
    }

    public TouchImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    /** Sets the zoom factor about the view's centre; 1 shows the whole image. */
    public void setZoom(float scale) {
        // Resetting to 1 and FIT_CENTER first makes zoomBy rebuild the matrix from the fitted
        // image, so the scale is absolute: setZoom(2) gives 2 whatever the zoom was.
        zoom = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        zoomBy(scale, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamp examples: zoom 4 with factor 1.5 gives 6 and becomes 5; zoom 1.2 with factor 0.5
        // gives 0.6 and becomes 1, which restores the fitted view.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == 1f) {
            zoom = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // The matrix is seeded only when leaving FIT_CENTER, so later gestures build on the
        // current pan and scale.
        if (getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.reset();
            Drawable d = getDrawable();
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                zoomMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                                getHeight() - getPaddingTop() - getPaddingBottom()),
                        Matrix.ScaleToFit.CENTER);
            }
            setScaleType(ScaleType.MATRIX);
        }
        // Scaling by the ratio target/zoom (from 2 to 3 multiplies by 1.5) keeps the focus point
        // fixed on screen.
        zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            // Moves during a pinch are not panned, so the detector's scaling is not mixed with a
            // translation.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && !scaleDetector.isInProgress()) {
                zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(zoomMatrix);
            }
            // The position is stored on every single-pointer event, DOWN included, so the first
            // move after touching starts from the finger and not from an old spot.
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
            // getActionIndex is the lifted finger, so keep is the other one; its position becomes
            // the pan origin and panning continues without a jump.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }
}
