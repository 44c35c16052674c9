/*
 * Declares the contracts for the gongkai screen. View is what the presenter drives, Presenter is
 * what the screen calls, and two callback interfaces carry list, column, detail, weather and count
 * results. In SCInfoListgongkaiPresenter, columns reach showColumnList, news lists reach
 * showRefreshList or showTongzhiList depending on a banner flag, and update counts reach
 * showTopMessage.
 */
package com.eldero.android.product.base.sichuan.gongkai.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.light.mvp.WeatherData;

import java.util.List;

public class SCInfoListgongkaiConstract {
    /**
     * Implemented by the screen; the presenter calls these methods after loads finish and guards
     * most calls with a null check on its view.
     */
    public interface View extends BaseView {
        void showRefreshList(List<InfoResult.InfoItem> list);
        void showColumnList(List<ColumnGroup.Resource> list);

        void showMoreError();

        void showRefreshError();


        void showMoreInfoList(List<InfoResult.InfoItem> list);

        void showTopMessage(String news);

        void showTongzhiList(List<InfoResult.InfoItem> list);

    }

    /**
     * Typed to this contract's View so BasePresenter can hold the attached screen.
     */
    public interface Presenter extends com.eldero.android.platform.base.Presenter<SCInfoListgongkaiConstract.View> {

        /**
         * 获取栏目下新闻列表的方法
         *
         * @param resourceId 栏目id
         * @param page       请求的页码
         */
        void requestRefresh(String resourceId, int page,String isBanner);
        /**
         * Reads the list synchronously from InfoListModel instead of requesting it, and uses the
         * same banner routing as requestRefresh.
         */
        void queryInfoList(String resourceId, int page, String isBanner);
        /**
         * isShow decides whether loaded columns are shown at all.
         */
        void getAllcolInfo(String channelid, String isShow);

        /**
         * Fetches categories for the id first, then loads columns through getAllcolInfo.
         */
        void requestAllcolUrl(String id,String isShow);

    }

    /**
     * Mixes list results with a weather result, so one implementer can receive both kinds of data.
     */
    public interface GetDataCallback {

        void onDataLoaded(List<InfoResult.InfoItem> data);

        void onDataNotAvailable();

        void requestSuccessed(WeatherData entity);

    }

    /**
     * Column results and failures have their own methods, separate from info list results and
     * failures.
     */
    public interface RequestDataCallback {
        void requestSuccessed(List<InfoResult.InfoItem> data);
        void requestSuccessedcolum(List<ColumnGroup.Resource> data);

        void requestDetailSuccess(InfoResult.InfoItem data);

        void requestFailed(String msg);
        void requestFailedcolum(String msg);

        void getNewsNum(String news);
    }
}
