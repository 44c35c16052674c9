/*
 * Connects the gongkai screen to its models and routes results to the view. Column loads go
 * through getAllcolInfo, which shows data only when isShow is null, empty or "1". requestAllcolUrl
 * runs a category fetch first and on success calls getAllcolInfo. News lists, whether read locally
 * (queryInfoList) or requested (requestRefresh), go to showRefreshList when isBanner is "2" and to
 * showTongzhiList when it is "3"; other values are dropped.
 */
package com.eldero.android.product.base.sichuan.gongkai.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.sichuan.column.ColumnContract.ColumnListener;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.light.mvp.LightModel;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListConstract;

import java.util.List;

/**
 * Presenter for the gongkai screen. Lists come from InfoListModel and columns from ColumnRepository.
 */
public class SCInfoListgongkaiPresenter extends BasePresenter<SCInfoListgongkaiConstract.View>  implements SCInfoListgongkaiConstract.Presenter {

    private InfoListModel mInfoListModel;
    private ColumnRepository mColumnModel;
    private LightModel mLightModel;

    public SCInfoListgongkaiPresenter() {
        mInfoListModel = new InfoListModel();
        mColumnModel = new ColumnRepository();
        mLightModel = new LightModel();
    }


    /**
     * A filtered-out isShow drops loaded data silently, but onEmpty always reports a refresh error
     * whatever isShow is.
     */
    @Override
    public void getAllcolInfo(String channelid, final String isShow) {
        mColumnModel.loadChannelResources(channelid, isShow, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> data) {
                // Example: isShow "0" loads the columns but shows nothing; null, "" and "1" all
                // show them.
                if (isShow == null || "".equals(isShow) || "1".equals(isShow))
                    view.showColumnList(data);
            }

            @Override
            public void onEmpty() {
                view.showRefreshError();
            }
        });
    }

    /**
     * The fetched list is not passed on; the view gets whatever loadChannelResources returns for
     * the same id afterwards. Fetch errors produce no view call.
     */
    @Override
    public void requestAllcolUrl(final String id, final String isShow) {
        mColumnModel.fetchCategories(id, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> data) {
                getAllcolInfo(id,isShow);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }




    /**
     * Sends nothing when the list is null or empty or when no view is attached. isBanner is only
     * dereferenced for a non-empty list, where a null value would throw.
     */
    @Override
    public void queryInfoList(String resourceId, int page, final String isBanner) {
        List<InfoResult.InfoItem> list = mInfoListModel.queryInfoList(resourceId, page);
        // Example: five cached items with isBanner "3" go to showTongzhiList; with isBanner "1"
        // they are read and discarded.
        if (null != list && list.size() > 0 && view != null) {
            if (isBanner.equals("2")) {
                view.showRefreshList(list);
            } else if (isBanner.equals("3")) {
                view.showTongzhiList(list);
            }
        }
    }

    /**
     * Unlike queryInfoList, the result is forwarded even when empty, and errors and detail results
     * are ignored.
     */
    @Override
    public void requestRefresh(String resourceId, int page, final String isBanner) {
        mInfoListModel.requestInfoList(resourceId, "","","", 1, page, new InfoListContract.InfoListCallback() {
            @Override
            public void onListLoaded(List<InfoResult.InfoItem> data) {
                if (view != null) {
                    if (isBanner.equals("2")) {
                        view.showRefreshList(data);
                    } else if (isBanner.equals("3")) {
                        view.showTongzhiList(data);
                    }
                }
            }

            @Override
            public void onDetailLoaded(InfoResult.InfoItem data) {

            }

            @Override
            public void onError(String msg) {
            }

            // Example: news "3" shows "有3条数据更新".
            @Override
            public void onNewCount(String news) {
                view.showTopMessage("有" + news + "条数据更新");

            }
        });
    }


}
