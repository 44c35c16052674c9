/*
 * Pairs the view and presenter interfaces for the guide screen. The presenter loads or refreshes
 * columns and info lists for a given id and type string, and delivers the results back through the
 * view's show, append, error and update-tip methods.
 */
package com.eldero.android.product.base.sichuan.guide.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

public class CheckGuideContract {

    public interface CheckGuideView extends BaseView {
        void showColumns(List<ColumnGroup.Resource> columns);

        void showInfoList(List<InfoResult.InfoItem> list);

        void showError();

        void showUpdateTip(String updateCount);

        void appendInfoList(List<InfoResult.InfoItem> list);
    }

    public interface CheckGuidePresenter extends Presenter<CheckGuideView> {

        void loadColumns(String columnId, String type);

        void loadInfoList(String siteid, int limit, String type);

        void refreshInfoList(String siteid, int limit, String type);

        void refreshColumns(String columnid, final String type);
    }

}
