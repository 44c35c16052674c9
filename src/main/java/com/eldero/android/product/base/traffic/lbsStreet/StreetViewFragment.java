/*
 * Shows a Tencent street-view panorama for one point. newInstance stores latitude and longitude in
 * the arguments, and initData reads them (0 if absent). initData then shifts them once through
 * correctOffset and positions the panorama from the injected view, with indoor guidance turned
 * off.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.xutils.view.annotation.ViewInject;

public class StreetViewFragment extends BaseFragment {

    @ViewInject(R.id.street_view)
    private StreetViewPanoramaView streetView;

    double latitude;
    double longitude;

    public static StreetViewFragment newInstance(double latitude, double longitude) {
        Bundle bundle = new Bundle();
        bundle.putDouble("LATITUDE", latitude);
        bundle.putDouble("LONGITUDE", longitude);
        StreetViewFragment fragment = new StreetViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_street_main;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (null != args) {
            latitude = args.getDouble("LATITUDE", 0);
            longitude = args.getDouble("LONGITUDE", 0);
        }
        // Must run after the arguments are read and before setPosition, and only once, because it
        // rewrites the latitude and longitude fields in place.
        correctOffset();
        StreetViewPanorama streetViewPanorama = streetView.getStreetViewPanorama();
        streetViewPanorama.setIndoorGuidanceEnabled(false);
        streetViewPanorama.setPosition(latitude, longitude);    //纠偏后的经纬度
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 纠正坐标偏移
     */
    public void correctOffset() {
        // Subtracts fixed offsets, takes the point's polar radius and angle, trims each by a tiny
        // sine or cosine term, and converts back; with no arguments the input (0, 0) ends near
        // latitude -0.006, longitude -0.0065.
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        longitude = z * Math.cos(theta);
        latitude = z * Math.sin(theta);
    }
}
