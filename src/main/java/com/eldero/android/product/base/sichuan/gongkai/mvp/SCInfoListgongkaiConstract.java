package com.eldero.android.product.base.sichuan.gongkai.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.light.mvp.WeatherEntity;

import java.util.List;

/**
 * Contract between the view and presenter of the gongkai info list screen, plus the callbacks its
 * data loaders report through.
 */
public class SCInfoListgongkaiConstract {
    public interface View extends BaseView {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);
        void showColumnList(List<ColumnEntity.ResourceEntity> list);

        void showMoreError();

        void showRefreshError();


        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        /**
         * Receives display-ready text; the presenter builds it from the update count.
         */
        void showTopMessage(String news);

        /**
         * Receives lists requested with isBanner "3"; lists requested with "2" go to
         * showRefreshList.
         */
        void showTongzhiList(List<InfoListEntity.InfoEntity> list);

    }

    public interface Presenter extends BasePresenter<SCInfoListgongkaiConstract.View> {

        /**
         * 获取栏目下新闻列表的方法
         *
         * @param resourceId 栏目id
         * @param page       请求的页码
         */
        void requestRefresh(String resourceId, int page,String isBanner);
        void queryInfoList(String resourceId, int page, String isBanner);
        /**
         * The loaded columns reach the view only when isShow is null, empty or "1".
         */
        void getAllcolInfo(String channelid, String isShow);

        /**
         * After a successful request, columns are reread locally through getAllcolInfo.
         */
        void requestAllcolUrl(String id,String isShow);

    }

    public interface GetDataCallback {

        void onDataLoaded(List<InfoListEntity.InfoEntity> data);

        void onDataNotAvailable();

        void requestSuccessed(WeatherEntity entity);

    }

    public interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> data);
        void requestSuccessedcolum(List<ColumnEntity.ResourceEntity> data);

        void requestDetailSuccess(InfoListEntity.InfoEntity data);

        void requestFailed(String msg);
        void requestFailedcolum(String msg);

        void getNewsNum(String news);
    }
}
