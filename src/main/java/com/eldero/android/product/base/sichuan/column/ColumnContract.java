/*
 * MVP contract for the column screens. ColumnPresenter is what a view calls to load columns,
 * article lists and weather detail, and ColumnView is what the presenter calls back with the
 * results. ColumnCallback and ColumnListener are result callbacks for data sources.
 * ColumnPresenterImpl hands ColumnListener to the column repository and to the weather request,
 * and forwards what they deliver to the view.
 */
package com.eldero.android.product.base.sichuan.column;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;
import com.eldero.android.product.base.light.mvp.WeatherData;

import java.util.List;

public class ColumnContract {
    public interface ColumnPresenter extends Presenter<ColumnView> {
        void loadColumns(String id);

        /**
         * In ColumnPresenterImpl, channelType chooses the view method that receives the cached
         * items: "1" goes to the banner list, "2" to the group list and "3" to the article list.
         */
        void loadInfoList(String listChannelId, int onceLoadResultCount, String channelType);

        void loadSubColumns(String id, String flag);

        void loadInfoPage(String listChannelId, String pageNumber, String channelType);

        void loadColumnTree(String type, String moLeId, String groupId, String preId);
        
        void refreshColumns(String cid);
        
        void checkUpdates(String listChannelId, int onceLoadResultCount,String channelType);
        
        void syncColumns(String  channelid,final  String flag);
        
        void loadDetail(String cityCode,String cityName);
    }

    public interface ColumnView extends BaseView {
        void onLoadFinished();

        void showColumns(List<ColumnGroup.Resource> selectedColumns);

        void showArticleList(List<InfoItem> infoItemsArticle);

        void showEmptyState();
        
        void showToast(String message);
        
        void showFilteredColumns(List<ColumnGroup.Resource> chooseColumns);
        
        void appendArticleList(List<InfoItem> infoItems);
        
        void showBannerList(List<InfoItem> infoItems);
        
        /**
         * Receives the selected columns and the full column list together, so the view can show
         * both in one step.
         */
        void showColumnPair(List<ColumnGroup.Resource>selectedColumns,List<ColumnGroup.Resource>allColumns);
        
        void  showGroupList(List<InfoItem> infoItemsGroup);
        
        void appendGroupList(List<InfoItem> infoItemsGroup);
        
        void showDetail(WeatherData data);
        
        void showError();
    }
    public interface ColumnCallback {

        void onSuccess(List<ColumnGroup.Resource> rs);

        /** Callback for get Data Error*/
        void onFailure(String msg);
    }

    public interface ColumnListener {
        void onStart();

        void onComplete();


        void onColumnsLoaded(List<ColumnGroup.Resource> resources);

        /**
         * Delivers two lists, which ColumnPresenterImpl passes to showColumnPair in the same
         * order.
         */
        void onColumnPairLoaded(List<ColumnGroup.Resource> selected,
				List<ColumnGroup.Resource> selectResources);
        
        void onDetailLoaded(WeatherData weatherData);
    }
}
