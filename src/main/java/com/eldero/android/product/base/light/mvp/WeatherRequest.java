/*
 * Fetches the weather for a city code and name with xUtils and reports to a ColumnListener. Parsed
 * data goes to onDetailLoaded, while a reply message or a network error ends in onComplete.
 */
package com.eldero.android.product.base.light.mvp;

import android.net.Uri;

import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.sichuan.column.ColumnContract;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Title: 天气请求处理
 */

public class WeatherRequest {

    public void loadWeather(String citycode, String city, final  ColumnContract.ColumnListener listener){
        // The city name goes into the query percent-encoded, as a URL may not carry raw non-ASCII text.
        String weatherUrl = ApiUrlBuilder.getInstance().getWeatherUrl("718", citycode, Uri.encode(city));
        RequestParams params = new RequestParams(weatherUrl);
        x.http().get(params, new Callback.CommonCallback<WeatherData>() {

            // WeatherResponseParser returns an object even for a non-200 resultcode, with every
            // field null; its null message still sends it to onDetailLoaded.
            @Override
            public void onSuccess(WeatherData result) {
                //没有错误信息时返回天气数据
                if (result==null||result.getMessage()==null||"".equals(result.getMessage())){
                    listener.onDetailLoaded(result);
                }else{
                    listener.onComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onComplete();
            }

            // Cancellation tells the listener nothing, neither data nor completion.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
