/*
 * Declares, as nested interfaces, the contract between the Sichuan home info-list screen and its
 * presenter. The Presenter starts column, info-list, weather and popular-service loads. The View
 * receives each result or error through a matching show method. GetDataCallback is the callback
 * the presenter hands to LightModel for weather, and the presenter acts only on its two weather
 * methods.
 */
package com.eldero.android.product.base.sichuan.home.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.light.mvp.WeatherData;

import java.util.List;

public class SCInfoListConstract {

    /**
     * None of these methods returns data. Results reach the screen only through View calls, so a
     * caller has to wait for the matching show method.
     */
    public interface Presenter extends com.eldero.android.platform.base.Presenter<View> {

        void queryInfoList(String columnId,int limit,String isBanner);

        void requestRefresh(String columnId,int size,String isBanner);

        /**
         * The three strings after columnId are handed to InfoListModel.requestInfoList in this
         * order, together with size, to load older items below the current list.
         */
        void requestMore(String columnId, String topNum, String order, String minId, int size, int page);

        void  requestAllcolUrl( String id, String isShow);

        void  getAllcolInfo(String channelid, String isShow);

        void  getAllcolInfodingzhhi(String s, String zhengwuid, String chusingid, String xinxiid);

        void  requestWeatherInfo(String name,String code);

        void getremenfu(String channelid);

    }

    /**
     * SCInfoListPresenter calls these methods from its model callbacks. Each list method receives
     * the list exactly as the model delivered it, without filtering or copying in between.
     */
    public interface View extends BaseView {

        void showColumnList(List<ColumnGroup.Resource> columnList);


        /**
         * Both lists come from one merged load and arrive together in a single call, so the screen
         * can fill both sections at once.
         */
        void showColumnListdingzhi(List<ColumnGroup.Resource> departmentList, List<ColumnGroup.Resource> zhengwuList);

        void showBannerList(List<InfoResult.InfoItem> banner);

        void showTongzhiList(List<InfoResult.InfoItem> tongzhilist);

        void showRefreshList(List<InfoResult.InfoItem> info);

        void showMoreInfoList(List<InfoResult.InfoItem> moreinfo);

        void showWeatherInfo(WeatherData weatherEntity);

        void showerrorweather();

        void showRefreshError();

        void showMoreError();

        void showTopMessage(String message);

        void showremenfuwu(List<ColumnGroup.Resource> waitList);
    }

    public interface RequestDataCallback {

        void requestSuccessed(List<InfoResult.InfoItem> info);

        void requestDetailSuccess(InfoResult.InfoItem infoDetail);

        void requestFailed(String errormsg);

        void getNewsNum(String num);

        void requestSuccessedcolum(List<ColumnGroup.Resource> columnList);

        void requestFailedcolum(String errormsg);


    }

    /**
     * Groups info-list, column and weather results in one callback type. For weather, the
     * presenter forwards only requestSuccessed and requestFailed and leaves the rest empty.
     */
    public interface GetDataCallback  {
        void onDataLoaded(List<InfoResult.InfoItem> infos);

        void onDataNotAvailable();


        void onDataLoadedcolum(List<ColumnGroup.Resource> presonList);

        void onDataNotAvailablecolum();


        void onDataLoadedcolumdingzhi(List<ColumnGroup.Resource> departmentList, List<ColumnGroup.Resource> zhengwuList);


        void onDataNotAvailablecolumdingzhi();

        void requestSuccessed(WeatherData weatherEntity);

        void requestFailed();

    }
}
