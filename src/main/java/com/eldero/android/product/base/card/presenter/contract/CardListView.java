/*
 * View callbacks for the card list: CardPresenterImpl sends the columns, then the items plus a
 * banner or clearBanner, and stopRefresh on a failed refresh.
 */
package com.eldero.android.product.base.card.presenter.contract;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

/**
 * 卡片列表 V层
 */
public interface CardListView extends BaseView {
    void clearBanner();

    void showBanner(List<InfoResult.InfoItem> banners);

    void showColumns(List<ColumnGroup.Resource> columns);

    void showInfos(List<InfoResult.InfoItem> infos);

    void stopRefresh();
}
