/*
 * Declares the MVP contract for the light screen. Presentr lists the requests a view can trigger:
 * city lookup, weather, and column lists. View lists how results come back to the screen. The
 * package-private RequestCallback carries LightModel's weather and city-code results back to the
 * presenter.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

public class LightContract {

    public interface Presentr extends com.eldero.android.platform.base.Presenter<View> {

        /**
         * 获取城市ID
         */
        void requestCityInfo(String cityname);

        /**
         * 获取天气详细信息
         * @param citycode
         * @param cityname
         */
        void requestWeatherInfo(String citycode, String cityname);

        void getColInfo(String cateIds);

        void requestColUrl(String columnIds);
    }

    public interface View extends BaseView {

        /**
         * 更新天气信息
         * @param mWeatherEntity
         */
        void showWeatherInfo(WeatherData mWeatherEntity);

        void showColumnList(List<ColumnGroup.Resource> mResourceEntityList);
        void showColumnListerror();
    }

    /**
     * Each implementation must supply all three methods, so a caller that only needs one result
     * leaves the other two empty.
     */
    interface RequestCallback{
        /**
         * 请求天气信息成功
         * @param mWeatherEntity
         */
        void requestSuccessed(WeatherData mWeatherEntity);

        /**
         * 请求天气信息失败
         */
        void requestFailed();

        /**
         * 请求城市编码成功
         */
        void requestCitySuccessed(String citycode);
    }

}
