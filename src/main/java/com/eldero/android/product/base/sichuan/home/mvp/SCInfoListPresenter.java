/*
 * Drives the Sichuan home screen by turning View requests into calls on three models and routing
 * each asynchronous answer back to a View show method. Column data flows through ColumnRepository,
 * article lists through InfoListModel, and weather through LightModel. The only state is those
 * three models and the inherited view. Some callbacks check view for null before using it and
 * others call it directly. requestAllcolUrl chains into getAllcolInfo, so categories are fetched
 * before the channel's columns are loaded and shown.
 */
package com.eldero.android.product.base.sichuan.home.mvp;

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

import java.util.List;

public class SCInfoListPresenter extends BasePresenter<SCInfoListConstract.View>  implements SCInfoListConstract.Presenter{
    private InfoListModel mInfoListModel;
    private ColumnRepository mColumnModel ;
    private LightModel mLightModel;
    /**
     * Each presenter builds its own three models, so two presenters share no model instances.
     */
    public SCInfoListPresenter() {
        mInfoListModel = new InfoListModel();
        mColumnModel = new ColumnRepository();
        mLightModel = new  LightModel();
    }

    @Override
    public void getAllcolInfo(final String channelid, final String isShow) {
        mColumnModel.loadChannelResources(channelid,isShow, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> presonList) {
                // The list is shown when isShow is null, empty or "1"; for example, "0" loads the
                // data but displays nothing. Empty results reach onEmpty, which does nothing.
                if(isShow==null||"".equals(isShow)||"1".equals(isShow)){
                    view.showColumnList(presonList);
                }
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void requestAllcolUrl(final String id, final String isShow) {
        // Runs in two steps: fetch the categories first, then reload the channel through
        // getAllcolInfo. The fetched list itself is not passed to the View, and an error stops the
        // chain silently.
        mColumnModel.fetchCategories(id, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> columnList) {
                getAllcolInfo( id,isShow);
            }

            @Override
            public void onError(String errormsg) {

            }

        
        });
    }

    @Override
    public void queryInfoList(String resourceId, int limit,String isBanner) {
        // Reads the list synchronously from the model, so the View is updated before this method
        // returns.
        List<InfoResult.InfoItem> banner = mInfoListModel.queryInfoList(resourceId,limit);
        // A null or empty list, or a missing view, leaves the screen untouched. isBanner is read
        // only after this check, so it must be non-null only when there is data to show.
        if(banner != null && banner.size()>0 && view != null){
            // isBanner picks the target: "1" goes to the banner, "2" to the main list, "3" to the
            // notice list. Any other value shows nothing.
            if(isBanner.equals("1")){
                view.showBannerList(banner);
            }else if(isBanner.equals("2")){
                view.showRefreshList(banner);
            }else if(isBanner.equals("3")){
                view.showTongzhiList(banner);
            }
        }
    }

    @Override
    public void requestRefresh(String resourceId, int size,final String isBanner) {
        // Passes empty strings for the three paging anchors and 1 in the slot where requestMore
        // passes 2, so this call always loads the first batch of size items.
        mInfoListModel.requestInfoList(resourceId, "", "", "", 1, size, new InfoListContract.InfoListCallback() {
                @Override
                public void onListLoaded(List<InfoResult.InfoItem> info) {
                    if (view != null) {
                        if(isBanner.equals("1")){
                            view.showBannerList(info);
                        }else if(isBanner.equals("2")){
                            view.showRefreshList(info);
                        }else if(isBanner.equals("3")){
                            view.showTongzhiList(info);
                        }
                    }
                }

                @Override
                public void onDetailLoaded(InfoResult.InfoItem infoDetail) {

                }

                @Override
                public void onError(String errormsg) {
                    if(view != null)view.showRefreshError();
                }

                @Override
                public void onNewCount(String num) {
                    // Builds a notice around the model's count. For example, num "5" is inserted
                    // between the fixed text, so the top message reports five updated items.
                    if (view != null) view.showTopMessage("有" + num + "条数据更新");
                }

        });
    }

    @Override
    public void requestMore(String resourceId, String topId, String orderId, String time, int size, int page) {
        // The three anchors come from the caller, so the model can continue after the items
        // already shown. The results are always appended through showMoreInfoList, whatever the
        // column type.
        mInfoListModel.requestInfoList(resourceId, topId, orderId, time, 2, size,new InfoListContract.InfoListCallback() {

                @Override
                public void onListLoaded(List<InfoResult.InfoItem> info) {
                    if (view != null)  view.showMoreInfoList(info);
                }

                @Override
                public void onDetailLoaded(InfoResult.InfoItem infoDetail) {

                }

                @Override
                public void onError(String errormsg) {
                    if(view != null)view.showMoreError();
                }

                @Override
                public void onNewCount(String num) {

                }

            });
    }

    @Override
    public void getAllcolInfodingzhhi(String channelid, final String zhengwuid, final String chusingid, final String xinxiid) {
        // Only the paired-list result is forwarded. The start, complete, single-list and weather
        // callbacks of ColumnListener are left empty.
        mColumnModel.mergeChildren(channelid,zhengwuid,chusingid,xinxiid, new ColumnListener() {
            @Override
            public void onColumnPairLoaded(List<ColumnGroup.Resource> departmentList, List<ColumnGroup.Resource> zhengwuList) {
                view.showColumnListdingzhi(departmentList,zhengwuList);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onColumnsLoaded(List<ColumnGroup.Resource> resources) {

            }

            @Override
            public void onDetailLoaded(WeatherData weatherData) {

            }
        });
    }

    @Override
    public void requestWeatherInfo(String citycode, String cityname) {
        // The two strings are passed to LightModel in the order this method receives them. Of the
        // eight GetDataCallback methods, only the two weather ones reach the View.
        mLightModel.requestWeatherInfo(citycode,cityname,new SCInfoListConstract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<InfoResult.InfoItem> infos) {

            }

            @Override
            public void onDataNotAvailable() {

            }

            @Override
            public void onDataLoadedcolum(List<ColumnGroup.Resource> presonList) {

            }

            @Override
            public void onDataNotAvailablecolum() {

            }

            @Override
            public void onDataLoadedcolumdingzhi(List<ColumnGroup.Resource> departmentList, List<ColumnGroup.Resource> zhengwuList) {

            }

            @Override
            public void onDataNotAvailablecolumdingzhi() {

            }

            @Override
            public void requestSuccessed(WeatherData weatherEntity) {
                if (view != null) view.showWeatherInfo(weatherEntity);
            }

            @Override
            public void requestFailed() {
                if (view != null) view.showerrorweather();
            }
        });
    }

    @Override
    public void getremenfu(String channelid) {
        // Forwards both kinds of ColumnListener result: a single list becomes the popular-services
        // row, and a list pair goes to the same View method that getAllcolInfodingzhhi uses.
        mColumnModel.queryChildren(channelid, new ColumnListener() {
            @Override
            public void onColumnsLoaded(List<ColumnGroup.Resource> presonList) {
                view.showremenfuwu(presonList);
            }

            @Override
            public void onColumnPairLoaded(List<ColumnGroup.Resource> departmentList, List<ColumnGroup.Resource> zhengwuList) {
                view.showColumnListdingzhi(departmentList,zhengwuList);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDetailLoaded(WeatherData weatherData) {

            }
        });
    }
}
