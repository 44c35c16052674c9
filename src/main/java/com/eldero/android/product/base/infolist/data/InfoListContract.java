/*
 * Declares the interfaces that tie the info-list screen's layers together. Callers ask an
 * InfoListPresenter to load or refresh lists and channel manuscripts. InfoRepository reports
 * results back through InfoListCallback, and the presenter hands them on to an InfoListView.
 */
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
        void loadList(String resourceId, String topId, String orderId,
                      String time, int type, int pageSize);

        /** 加载栏目中的稿件 */
        void loadManuscripts(String channelId, String pageNumber, String target);

        /** 加载栏目列表 */
        void loadInfos(String resourceId, int pageSize, boolean banner);

        /** 刷新信息列表 */
        void refreshInfos(String resourceId, int pageSize, boolean banner);
    }

    /** P层 → V层 */
    public interface InfoListView extends BaseView {
        void showInfos(List<InfoResult.InfoItem> items);
        void appendInfos(List<InfoResult.InfoItem> items);
        void showError(String msg);
        void showRefreshFailed();
        void showLoadMoreFailed();
        void showBanner(List<InfoResult.InfoItem> banners);
    }

    /** M层 → P层 回调 */
    public interface InfoListCallback {
        /**
         * InfoRepository delivers both the combined items of a list response and a page of channel
         * manuscripts through this method.
         */
        void onListLoaded(List<InfoResult.InfoItem> items);
        void onDetailLoaded(InfoResult.InfoItem item);
        /**
         * Receives either a difference such as "3" or the capped text "10+", as fetchList computes
         * it, which is why it is a string.
         */
        void onNewCount(String count);
        /**
         * InfoRepository passes an empty string in each of its error paths, so msg carries no
         * detail from there.
         */
        void onError(String msg);
    }
}
