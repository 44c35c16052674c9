/*
 * Declares the column screen contract: a view that shows a list as columns or sub-columns, a
 * presenter that loads and saves Resource rows for it, and the two callback shapes the repository
 * reports through.
 */
package com.eldero.android.product.base.column.parse;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;

import java.util.List;

public class ColumnContract {

    public interface ColumnView extends BaseView {
        void showColumns(List<ColumnGroup.Resource> resources);
        void showSubColumns(List<ColumnGroup.Resource> resources);
    }

    public interface ColumnPresenter extends Presenter<ColumnView> {
        void saveResource(ColumnGroup.Resource resource, String channelId);
        void loadChildren(String parentid);
        void loadChildrenByType(String parentid, String showtype);
        void saveChildren(List<ColumnGroup.Resource> columnGroups, String parId);

        void loadChannel(String channelId);
        void loadCategory(String channelId, String showtype);
    }

    /**
     * Used by some database reads, which call onEmpty instead of onLoaded when the query finds no
     * rows.
     */
    public interface ListCallback {
        void onLoaded(List<ColumnGroup.Resource> resources);
        void onEmpty();
    }

    /**
     * Used by the network fetches; onError gets a fixed message string, not the exception.
     */
    public interface LoadCallback {
        void onLoaded(List<ColumnGroup.Resource> resources);
        void onError(String msg);
    }
}
