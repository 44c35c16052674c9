/*
 * Stand-in for the Tencent street-view SDK's panorama controller (the SDK is not served): it
 * shows the position on its StreetViewPanoramaView.
 */
package com.tencent.tencentmap.streetviewsdk;

import java.util.Locale;

public class StreetViewPanorama {
    private final StreetViewPanoramaView view;

    StreetViewPanorama(StreetViewPanoramaView view) {
        this.view = view;
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
    }

    public void setPosition(double latitude, double longitude) {
        view.setText(String.format(Locale.US, "街景 %.4f, %.4f", latitude, longitude));
    }
}
