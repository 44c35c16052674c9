/*
 * Fetches weather data and city codes over HTTP and hands each outcome to a callback instead of
 * returning it. Each method builds its URL through BaseRequestUrl and issues an asynchronous GET,
 * so callers must act on results inside the callback they pass. The two requestWeatherInfo
 * overloads apply identical success and failure rules and differ only in the callback interface
 * they report to. requstCityInfo resolves a city name to the code those weather requests take.
 */
package com.eldero.android.product.base.light.mvp;

import android.net.Uri;

import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListConstract;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LightModel {

    /**
     * 获取天气信息
     */
    public void requestWeatherInfo(String currentcitycode, String cityname, LightContract.RequestCallback callback) {

        // The city name goes into the query percent-encoded, as a URL may not carry raw non-ASCII text.
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl("718" ,currentcitycode, Uri.encode(cityname));
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<WeatherData>() {

            @Override
            public void onSuccess(WeatherData result) {
                if (result != null && result.getMessage() != null && !"".equals(result.getMessage())) {
                    callback.requestFailed();
                } else {
                    callback.requestSuccessed(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取天气信息
     */
    public void requestWeatherInfo(String citycode, String cityname, SCInfoListConstract.GetDataCallback callback) {
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl("718", citycode, Uri.encode(cityname));
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<WeatherData>() {

            @Override
            public void onSuccess(WeatherData result) {
                if (result != null && result.getMessage() != null && !"".equals(result.getMessage())) {
                    callback.requestFailed();
                } else {
                    callback.requestSuccessed(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void requstCityInfo(String localCityname, LightContract.RequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getWeatherCityUrl("718");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String jsonBack) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonBack);
                    // isNull is true when modecode is absent or JSON null, and only then is the
                    // citys array scanned.
                    if (!jsonObject.isNull("modecode")) {
                        String message = jsonObject.optString("message", "");
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("citys");
                        // Every entry whose cityname equals localCityname fires
                        // requestCitySuccessed, so duplicates report more than once: with citys
                        // [{A,1},{A,2}] and localCityname A, the callback receives 1 and then 2;
                        // with no match it never fires.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cityJsonObject = jsonArray.getJSONObject(i);
                            String cityName = cityJsonObject.optString("cityname", "");
                            String citycode = cityJsonObject.optString("cityid", "");
                            if (localCityname.equals(cityName)) {
                                callback.requestCitySuccessed(citycode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
