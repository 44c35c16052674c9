/*
 * Turns the weather reply text into a WeatherData. A non-null modecode marks an error reply, and
 * only its message is copied. Otherwise a resultcode of 200 leads to reading the air index, the
 * current conditions, the first forecast day and one index entry. Any parse exception is printed
 * and the object built so far is returned, so callers always get an object.
 */
package com.eldero.android.product.base.light.mvp;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Title:天气页面解析
 */

public class WeatherResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }


    @Override
    public Object parse(Type type, Class<?> resultObjClass, String result) {
        WeatherData weatherData = new WeatherData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("modecode")) {
                String message = jsonObject.optString("message", "");
                weatherData.setMessage(message);
            } else {
                // Any other resultcode, or none at all, returns a WeatherData with every field
                // null.
                String resultcode = jsonObject.optString("resultcode", "");
                if ("200".equals(resultcode)) {
                    // getJSONObject throws when result, airindex or sk is absent, which ends the
                    // parse with only the fields set before that point.
                    JSONObject resultobj = jsonObject.getJSONObject("result");
                    JSONObject airindex = resultobj.getJSONObject("airindex");
                    JSONObject sk = resultobj.getJSONObject("sk");
                    weatherData.setPM(airindex.optString("PM2.5", "暂无"));
                    weatherData.setAdvice(airindex.optString("advice", "暂无"));
                    weatherData.setTemp(sk.optString("temp", "暂无"));
                    JSONArray futures = resultobj.getJSONArray("future");
                    if (futures != null && futures.length() > 0) {
                        JSONObject future = futures.getJSONObject(0);
                        weatherData.setDaypicurl(future.optString("daypicurl", ""));
                        weatherData.setWeather(future.optString("weather", "暂无"));
                        weatherData.setTemperature(future.optString("temperature", "暂无"));
                        weatherData.setWind(future.optString("wind", "暂无"));
                    }
                    JSONArray indexs = resultobj.getJSONArray("index");
                    // A length above 4 means at least five entries, so index 4 exists; a list of
                    // four leaves title null.
                    if (indexs != null && indexs.length() > 4) {
                        JSONObject index = indexs.getJSONObject(4);
                        weatherData.setTitle(index.optString("zs", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherData;

    }
}
