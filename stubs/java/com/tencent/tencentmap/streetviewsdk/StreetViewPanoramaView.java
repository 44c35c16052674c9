/*
 * Stand-in for the Tencent street-view SDK's panorama view (the SDK is not served): a plain text
 * view that shows the position it is given instead of the street imagery.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StreetViewPanoramaView extends TextView {
    private final StreetViewPanorama panorama = new StreetViewPanorama(this);

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }
}
