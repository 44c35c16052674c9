/*
 * Declares the channel screen's view and presenter, plus two model callbacks: ChannelLoadCallback
 * for channels read from the database and ChannelCallback for the network request. The callbacks
 * have package access, so only code in this package can implement them.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;

import java.util.List;

public class IndexFrameContract {

    public interface IndexFrameView extends BaseView {
        void showChannels(List<HomeItem> channels, boolean isFromNetwork);
        void showError(String message);
    }

    public interface IndexFramePresenter extends Presenter<IndexFrameView> {
        void load();
        void refresh();
    }

    // Callback interfaces
    interface ChannelLoadCallback {
        void onLoaded(List<HomeItem> channels);
        void onEmpty();
    }

    interface ChannelCallback {
        void onChannels(List<HomeItem> channels);
        void onError(String message);
    }
}
