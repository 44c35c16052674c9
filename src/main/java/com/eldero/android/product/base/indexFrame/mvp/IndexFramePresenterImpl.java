/*
 * Feeds channel lists to the IndexFrameView. load shows what is cached in the database, marked as
 * not from the network. refresh requests the server list and shows it marked as from the network,
 * or passes the error message to showError.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;

import java.util.List;

public class IndexFramePresenterImpl extends BasePresenter<IndexFrameContract.IndexFrameView>
        implements IndexFrameContract.IndexFramePresenter {

    private IndexFrameModel model = new IndexFrameModel();

    @Override
    public void load() {
        model.loadFromDb(new IndexFrameContract.ChannelLoadCallback() {
            @Override
            public void onLoaded(List<HomeItem> channels) {
                view.showChannels(channels, false);
            }

            // An empty table leaves the view untouched, so channels appear only after a refresh
            // whose flag has changed.
            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public void refresh() {
        model.requestChannels(new IndexFrameContract.ChannelCallback() {
            @Override
            public void onChannels(List<HomeItem> channels) {
                view.showChannels(channels, true);
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }
        });
    }
}
