/*
 * Renders a view into a new ARGB_8888 bitmap on a white background, reached through one shared
 * instance.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** Draws a view as it is shown into a new bitmap. */
public class Screenshot {

    private static final Screenshot instance = new Screenshot();

    public static Screenshot getInstance() {
        return instance;
    }

    public Bitmap takeScreenshotForView(View view) {
        // Each side is at least one pixel because createBitmap rejects a zero width or height, as
        // a view that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes down first so transparent parts of the view come out white in the
        // bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
