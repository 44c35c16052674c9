/*
 * Connects the list screen's View to three models: InfoListModel for info items and congestion
 * data, ColumnRepository for column resources, and LightModel. Local queries and network requests
 * end in the View's show methods. The isbanner value "2" or "3" picks which list the items go to.
 * A column fetch from the network is followed by a reload from local storage, so the columns shown
 * are the stored ones.
 */
package com.eldero.android.product.base.sichuan.chuxing.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.light.mvp.LightModel;
import com.eldero.android.product.base.light.mvp.WeatherData;

import java.util.List;

/**
 *
 * 界面的管理者
 */
public class SCInfoListchuxingPresenter extends BasePresenter<SCInfoListchuxingConstract.View> implements SCInfoListchuxingConstract.Presenter {

    /**
     * Each model is created in the constructor and is used for the life of this presenter.
     */
    private InfoListModel mInfoListModel;
    private ColumnRepository mColumnModel;
    private LightModel mLightModel;
    public SCInfoListchuxingPresenter() {
        mInfoListModel = new InfoListModel();
        mColumnModel = new ColumnRepository();
        mLightModel = new LightModel();
    }
    @Override
    public void getAllcolInfo(final String channelid, final String isShow) {
        mColumnModel.loadChannelResources(channelid, isShow, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> column) {
                // The columns reach the View only when isShow is null, empty or "1"; any other
                // value drops them silently.
                if (isShow == null || "".equals(isShow) || "1".equals(isShow)) {
                    view.showColumnList(column);
                }
            }

            @Override
            public void onEmpty() {
                // An empty local column set is reported as a refresh error, not as an empty column
                // list.
                view.showRefreshError();
            }
        });
    }

    @Override
    public void requestAllcolUrl(final String id, final String isShow) {
        //获取网络的更新栏目
        mColumnModel.fetchCategories(id, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> netcolumnInfos) {
                // The fetched list itself is not passed on. getAllcolInfo rereads local storage,
                // so the View gets the stored columns filtered by isShow. A network error leaves
                // the View unchanged.
                getAllcolInfo(id, isShow);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void queryInfoList(String resourceId, int showcount, final String isbanner) {
        //获取本地数据
        List<InfoResult.InfoItem> infoList = mInfoListModel.queryInfoList(resourceId, showcount);
        // Null or empty local results show nothing. For example, isbanner "2" sends the items to
        // showRefreshList, "3" sends them to showTongzhiList, and any other value is ignored.
        if(infoList!=null&&infoList.size()>0){
            if (view != null) {
                if (isbanner.equals("2")) {//显示推荐数据
                    view.showRefreshList(infoList);
                } else if (isbanner.equals("3")) {//显示通栏内容
                    view.showTongzhiList(infoList);
                }
            }
        }
    }

    @Override
    public void requestRefresh(String resourceId, int pagetotal, final String isbanner) {
        //下拉刷新
        mInfoListModel.requestInfoList(resourceId, "", "", "", 1, pagetotal, new InfoListContract.InfoListCallback() {
            @Override
            public void onListLoaded(List<InfoResult.InfoItem> infoList) {
                if(view!=null){
                    // Uses the same isbanner routing as queryInfoList, but without the non-empty
                    // check.
                    if (isbanner.equals("2")) {//显示推荐数据
                        view.showRefreshList(infoList);
                    } else if (isbanner.equals("3")) {//显示通栏内容
                        view.showTongzhiList(infoList);
                    }
                }
            }

            @Override
            public void onDetailLoaded(InfoResult.InfoItem info) {
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                }
            }

            @Override
            public void onNewCount(String newsNum) {
                // For example, a newsNum of "5" produces the banner text "有5条数据更新".
                view.showTopMessage("有" + newsNum + "条数据更新");
            }
        });
    }

    @Override
    public void requestyongdu() {
        // Only the congestion success callback acts; failures and every other result leave the
        // View unchanged.
        mInfoListModel.requestYongdu(new SCInfoListchuxingConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoResult.InfoItem> infoList) {

            }

            @Override
            public void requestDetailSuccess(InfoResult.InfoItem info) {

            }

            @Override
            public void requestFailed(String message) {

            }

            @Override
            public void getNewsNum(String newsNum) {

            }

            @Override
            public void requestSuccessyongdu(List<YongduEntity> yongdu) {
                view.showYongdu(yongdu);
            }

            @Override
            public void requestFailyongdu(String message) {

            }

            @Override
            public void requestSuccessedcolum(List<ColumnGroup.Resource> column) {

            }

            @Override
            public void requestFailedcolum(String message) {

            }
        });
    }

}
