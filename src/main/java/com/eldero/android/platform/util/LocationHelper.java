/*
 * Wraps the Baidu LocationClient for a single fix. The constructor sets options and registers
 * LocationCallback. The first result is then reported to the supplied Handler, and the client is
 * stopped. This class never calls start() itself, so no result arrives until locationClient is
 * started. The last successful coordinates, address and city also stay in public fields.
 */
package com.eldero.android.platform.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.android.platform.base.App;

public class LocationHelper {
    private Handler handler;
    /**
     * Built from the application context when the helper is constructed, so each helper owns one
     * client and one registered listener.
     */
    public LocationClient locationClient = new LocationClient(App.getAppContext());
    public LocationClientOption locationOption = new LocationClientOption();
    public double latitude, longitude;
    public String address, city;

    public LocationHelper(Handler handler) {
        this.handler = handler;
        initLocation();
    }
    public void initLocation() {
        // 配置定位参数并注册回调
        locationOption.setAddrType("all");
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setOpenGps(true);
        locationOption.setIsNeedAddress(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.setLocationNotify(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setPriority(2);
        // A 5000 ms scan span asks for repeated fixes, but the callback stops the client after the
        // first result, whether it succeeded or failed.
        locationOption.setScanSpan(5000);
        // bd09ll is Baidu's coordinate system, so the reported latitude and longitude are in that
        // system.
        locationOption.setCoorType("bd09ll");
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(new LocationCallback());
    }
    /**
     * 定位结果回调监听，结果通过handler发送
     */
    public class LocationCallback implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The handler tells results apart by what: 123 for failure and 456 for success. Only
            // the success message carries a Bundle, with keys latitude, longitude, addrStr, city
            // and district.
            Message msg = new Message();
            // A null location, or a null or empty city, is treated as a failure.
            if (location == null || location.getCity() == null || "".equals(location.getCity())) {
                Log.v("LocationHelper", "==定位失败==");
                msg.what = 123;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = location.getAddrStr();
                city = location.getCity();
                Bundle mbundle = new Bundle();
                mbundle.putDouble("latitude", latitude);
                mbundle.putDouble("longitude", longitude);
                mbundle.putString("addrStr", location.getAddrStr());
                mbundle.putString("city", location.getCity());
                mbundle.putString("district", location.getDistrict());
                msg.what = 456;
                msg.setData(mbundle);
            }
            // handleMessage is called directly rather than sent, so it runs immediately on the
            // thread that delivered the location callback.
            handler.handleMessage(msg);
            if (locationClient != null) {
                locationClient.stop();
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
