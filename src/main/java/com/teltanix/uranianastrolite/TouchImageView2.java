package com.teltanix.uranianastrolite;

import android.content.Context;
import android.util.AttributeSet;

/** The zoomable image of the analysis tab: the same view as TouchImageView3. */
public class TouchImageView2 extends TouchImageView3 {

    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
