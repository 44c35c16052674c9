package com.eldero.android.product.base.infolist.data;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;

import java.util.List;

/**
 * 信息列表MVP契约类
 */
public class InfoListContract {

    /** P层接口 */
    public interface InfoListPresenter extends Presenter<InfoListView> {
        /** 加载信息列表 */
        void loadList(String resourceId, String listType, String tagId,
                      String infoTypeVal, int page, int pageSize);

        /** 加载单条详情 */
        void loadDetail(String infoId, String resourceId, String listType);

        /** 加载栏目列表 */
        void loadInfos(String resourceId, int pageSize, boolean showLoading);

        /** 刷新信息列表 */
        void refreshInfos(String resourceId, int pageSize, boolean showLoading);
    }

    /** P层 → V层 */
    public interface InfoListView extends BaseView {
        void showInfos(List<InfoResult.InfoItem> items);
        void appendInfos(List<InfoResult.InfoItem> items);
        void showError(String msg);
        void showLoading();
        void hideLoading();
        void showCachedInfos(List<InfoResult.InfoItem> infos);
    }

    /** M层 → P层 回调 */
    public interface InfoListCallback {
        void onListLoaded(List<InfoResult.InfoItem> items);
        void onDetailLoaded(InfoResult.InfoItem item);
        void onNewCount(String count);
        void onError(String msg);
    }
}
