/*
 * Connects the column view to ColumnRepository. Save calls become background-thread writes; load
 * calls read the database and hand the rows to the attached view; the two fetch calls first
 * refresh the database from the server and then reread it. Empty results and errors are ignored,
 * so in those cases the view is left as it was.
 */
package com.eldero.android.product.base.column.parse;

import com.eldero.android.platform.base.BasePresenter;

import java.util.List;

public class ColumnPresenterImpl extends BasePresenter<ColumnContract.ColumnView> implements ColumnContract.ColumnPresenter {

    /**
     * Each presenter builds its own repository and so opens its own database handle.
     */
    private ColumnRepository repository = new ColumnRepository();

    @Override
    public void saveResource(ColumnGroup.Resource resource, String parid) {
        repository.saveResourceAsync(resource, parid);
    }

    @Override
    public void loadChildren(String parid) {
        repository.loadChildren(parid, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                view.showColumns(resources);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void loadChildrenByType(String parid, String showtype) {
        // The id passed on as parId is matched against the channelid column, and a non-empty
        // showtype also restricts isShow.
        repository.loadChannelResources(parid, showtype, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                // Picks the view method from showtype: null, "" or "1" go to showColumns, and any
                // other value, for example "0", goes to showSubColumns.
                if (showtype != null && !"".equals(showtype)) {
                    if ("1".equals(showtype)) {
                        view.showColumns(resources);
                    } else {
                        view.showSubColumns(resources);
                    }
                } else {
                    view.showColumns(resources);
                }
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void saveChildren(List<ColumnGroup.Resource> columnGroups, String parId) {
        repository.saveChannelAsync(columnGroups, parId);
    }

    @Override
    public void loadChannel(final String channelId) {
        repository.fetchCates(channelId, new ColumnContract.LoadCallback() {

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                // Rereads the rows whose parid is the channel id instead of showing the fetched
                // list, so the view shows what the database holds after the write.
                loadChildren(channelId);
            }
        });
    }

    @Override
    public void loadCategory(final String channelId, final String showtype) {
        repository.fetchCategories(channelId, new ColumnContract.LoadCallback() {

            @Override
            public void onError(String msg) {

            }

            // fetchCategories calls onLoaded only when the server's pubtime changed, so a channel
            // whose data did not change never reaches this reload.
            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                loadChildrenByType(channelId, showtype);
            }
        });
    }

}
