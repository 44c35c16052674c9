/*
 * Implements the guide presenter on top of repository objects created in the constructor. Info
 * lists come from the cache in loadInfoList or from the network in refreshInfoList; type "2" shows
 * the list, "3" appends it, and any other type delivers nothing. Columns are read through
 * loadColumns and reach the view only for a null, empty or "1" type. refreshColumns first fetches
 * categories and then calls loadColumns.
 */
package com.eldero.android.product.base.sichuan.guide.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.parse.ColumnContract.ListCallback;
import com.eldero.android.product.base.column.parse.ColumnContract.LoadCallback;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.light.mvp.WeatherRequest;
import com.eldero.android.product.base.sichuan.column.ColumnContract;

import java.util.List;

public class CheckGuidePresenterImpl extends BasePresenter<CheckGuideContract.CheckGuideView> implements CheckGuideContract.CheckGuidePresenter {
    private InfoRepository infoListModel;
    private ColumnRepository columnModel;
    private WeatherRequest weatherRequest;

    public CheckGuidePresenterImpl() {
        infoListModel = new InfoRepository();
        columnModel = new ColumnRepository();
        weatherRequest = new WeatherRequest();
    }

    @Override
    public void loadInfoList(String siteid, int limit, String type) {
        // When the cache is null or empty, or no view is attached, the view is left untouched.
        List<InfoResult.InfoItem> infolist = infoListModel.queryCachedLimit(siteid, limit);
        if (infolist != null && infolist.size() > 0 && view != null) {
            // Here type is compared with equals on itself, so it must not be null, unlike in
            // loadColumns.
            if (type.equals("2")) {
                view.showInfoList(infolist);
            } else if (type.equals("3")) {
                view.appendInfoList(infolist);
            }
        }
    }

    @Override
    public void loadColumns(String columnId, final String type) {
        columnModel.loadChannelResources(columnId, type, new ListCallback() {
            @Override
            public void onEmpty() {
                view.showError();
            }

            @Override
            public void onLoaded(List<ColumnGroup.Resource> columns) {
                // Only a null, empty or "1" type shows the columns. For example, a type of "2"
                // loads the data but shows nothing.
                if ((type == null || "".equals(type)) || "1".equals(type)) {
                    view.showColumns(columns);
                }
            }
        });
    }

    @Override
    public void refreshInfoList(String siteid, int limit, final String type) {
        // This requests page 1 with `limit` entries and empty strings for the three filter
        // arguments. Results are then routed by type in the same way as in loadInfoList.
        infoListModel.fetchList(siteid, "", "", "", 1, limit, new InfoListContract.InfoListCallback() {
            @Override
            public void onListLoaded(List<InfoResult.InfoItem> infolist) {
                if (view != null) {
                    if (type.equals("2")) {
                        view.showInfoList(infolist);
                    } else if (type.equals("3")) {
                        view.appendInfoList(infolist);
                    }
                }
            }

            @Override
            public void onDetailLoaded(InfoResult.InfoItem item) {

            }

            @Override
            public void onNewCount(String count) {
                // The count from the repository is placed inside a fixed tip sentence before it is
                // passed to the view.
                if (view != null) view.showUpdateTip("有" + count + "条数据更新");
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void refreshColumns(final String columnid, final String type) {
        columnModel.fetchCategories(columnid, new LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> colums) {
                // The fetched list is not used. On success the columns are read again through
                // loadColumns, so the view receives channel resources filtered by type.
                loadColumns(columnid, type);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
