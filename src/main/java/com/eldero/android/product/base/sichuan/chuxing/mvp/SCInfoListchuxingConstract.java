/*
 * Groups the view, presenter and callback interfaces for a list screen. The presenter loads local
 * or network info items, column resources and congestion entries, and pushes each result into one
 * of View's show methods. Models report back through GetDataCallback or RequestDataCallback.
 */
package com.eldero.android.product.base.sichuan.chuxing.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.light.mvp.WeatherData;

import java.util.List;

public class SCInfoListchuxingConstract {

    public interface View extends BaseView{
        /** 显示推荐内容*/
        void showRefreshList(List<InfoResult.InfoItem> infoList);
        /** 显示下拉刷新错误*/
        void showRefreshError();
        /** 显示更多数据*/
        void showMoreInfoList(List<InfoResult.InfoItem> infoList);
        /** 显示更多错误*/
        void showMoreError();
        /** 显示通栏内容*/
        void showTongzhiList(List<InfoResult.InfoItem> infoList);
        /**顶部提示栏*/
        void showTopMessage(String message);

        /**
         * Receives column resources. SCInfoListchuxingPresenter calls it only when isShow is null,
         * empty or "1".
         */
        void showColumnList(List<ColumnGroup.Resource> columnInfos);
        /** 显示拥堵信息 */
        void showYongdu(List<YongduEntity> infoList);
    }
    /**
     * Extends the platform Presenter typed on this View, so an implementation drives a View of
     * this contract.
     */
    public interface Presenter extends com.eldero.android.platform.base.Presenter<View>{
        /**查询本地信息*/
        void queryInfoList(String resourceId, int showcount, String isbanner);
        /**获取最新数据*/
        void requestRefresh(String resourceId, int pagetotal, String isbanner);
        /**从数据库获取栏目信息*/
        void getAllcolInfo(String channelid, String isShow);
        /**从网络获取栏目信息*/
        void requestAllcolUrl(String id, String isShow);
        /** 请求拥堵信息*/
        void requestyongdu();
    }
    /**
     * Results of local loads: a list outcome, plus a separate method that delivers a WeatherData.
     */
    public interface GetDataCallback{
        /**加载本地数据成功*/
        void onDataLoaded(List<InfoResult.InfoItem> infoList);
        /**加载本地数据失败*/
        void onDataNotAvailable();

        //加载天气信息成功
        void requestSuccessed(WeatherData weatherEntity);
    }
    /**
     * Network-result callbacks. requestyongdu passes an implementation of this interface to
     * InfoListModel.requestYongdu, and that implementation acts only on requestSuccessyongdu.
     */
    public interface RequestDataCallback{
        /**加载网络数据成功*/
        void requestSuccessed(List<InfoResult.InfoItem> infoList);
        /**加载详情成功*/
        void requestDetailSuccess(InfoResult.InfoItem info);
        /**加载数据失败*/
        void requestFailed(String message);
        /**更新*/
        void getNewsNum(String newsNum);

        /**从网络获取栏目信息*/
        void requestSuccessedcolum(List<ColumnGroup.Resource> column);
        /**加载数据失败*/
        void requestFailedcolum(String message);
        /**加载拥堵数据成功*/
        void requestSuccessyongdu(List<YongduEntity> yongdu);
        /**加载拥堵数据失败*/
        void requestFailyongdu(String message);
    }
}
