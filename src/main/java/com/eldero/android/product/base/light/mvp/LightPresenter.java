/*
 * Drives the light screen by passing view requests to LightModel for weather and to
 * ColumnRepository for column lists, then forwarding results to the inherited view. A city lookup
 * stores the resolved code and then chains into the weather request. A column-URL request chains
 * into the column-list load, so a single call can start a second network round trip.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;

import java.util.List;

public class LightPresenter extends BasePresenter<LightContract.View> implements LightContract.Presentr {

    private LightModel mLightModel;
    private ColumnRepository mColumnModel;

    public LightPresenter(){
        this.mLightModel = new LightModel();
        this.mColumnModel = new ColumnRepository();
    }

    @Override
    public void requestWeatherInfo(String citycode, String cityname) {
        mLightModel.requestWeatherInfo(citycode , cityname , new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(WeatherData weatherEntity) {
                // The city shown is the name the caller passed, overwriting whatever the weather
                // result carried.
                weatherEntity.setCity(cityname);
                view.showWeatherInfo(weatherEntity);
            }

            @Override
            public void requestCitySuccessed(String citycode) {

            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void requestCityInfo(String cityname) {
        mLightModel.requstCityInfo(cityname, new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(WeatherData weatherEntity) {
            }

            @Override
            public void requestCitySuccessed(String citycode) {
                // The code is saved under currentcitycode before the weather request starts, so it
                // persists even if that request fails.
                PrefsUtil.put("currentcitycode", citycode);
                requestWeatherInfo(citycode, cityname);
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    @Override
    public void getColInfo(String cateIds) {
        // An empty result is shown as an error state through showColumnListerror rather than as an
        // empty list.
        mColumnModel.loadChildrenOrdered(cateIds, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> list) {
                view.showColumnList(list);
            }

            @Override
            public void onEmpty() {
                view.showColumnListerror();
            }
        });
    }

    @Override
    public void requestColUrl(String columnIds) {
        mColumnModel.fetchCates(columnIds, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> columnList) {
                // The fetched list is ignored; columnIds is reused as the category ids for
                // loadChildrenOrdered, whose result or emptiness then reaches the view.
                getColInfo(columnIds);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
