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

/**
 * Configures a LocationClient from the app context and reports each result to the given Handler.
 */
public class LocationHelper {
    private Handler handler;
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
        locationOption.b("all");
        locationOption.a(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.a(true);
        locationOption.d(true);
        locationOption.e(false);
        locationOption.b(true);
        locationOption.c(true);
        locationOption.b(2);
        locationOption.a(5000);
        locationOption.a("bd09ll");
        locationClient.a(locationOption);
        locationClient.a(new LocationCallback());
    }
    /**
     * 定位结果回调监听，结果通过handler发送
     */
    public class LocationCallback implements BDLocationListener {

        @Override
        public void a(BDLocation location) {
            Message msg = new Message();
            // A null location, or a null or empty value from j(), is treated as a failure.
            if (location == null || location.j() == null || "".equals(location.j())) {
                Log.v("LocationHelper", "==定位失败==");
                // what 123 marks failure and carries no data. 456 marks success, with latitude,
                // longitude, addrStr, city and district in the Bundle.
                msg.what = 123;
            } else {
                latitude = location.c();
                longitude = location.d();
                address = location.i();
                city = location.j();
                Bundle mbundle = new Bundle();
                mbundle.putDouble("latitude", latitude);
                mbundle.putDouble("longitude", longitude);
                mbundle.putString("addrStr", location.i());
                mbundle.putString("city", location.j());
                mbundle.putString("district", location.k());
                // The same values are also kept in the public fields for later reads.
                msg.what = 456;
                msg.setData(mbundle);
            }
            // handleMessage is called directly, so the handler runs synchronously on the
            // callback's thread instead of going through its queue.
            handler.handleMessage(msg);
            if (locationClient != null) {
                locationClient.c();
            }

        }

        @Override
        public void a(String s, int i) {

        }
    }
}
