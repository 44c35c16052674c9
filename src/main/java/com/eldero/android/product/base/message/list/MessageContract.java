/*
 * Declares the message list's callbacks and MVP pair. The repository answers through LocalCallback
 * for cached items and through FetchCallback for network fetches, and the presenter turns these
 * answers into view calls.
 */
package com.eldero.android.product.base.message.list;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.List;

/**
 * Title:消息列表页面contract
 */

public class MessageContract {

    /**
     * Called only with a non-empty list read from the database.
     */
    public interface LocalCallback {
        void onLocalLoaded(List<InfoItem> infos);
    }

    /**
     * A reply that parses to no groups reaches onSuccess with an empty list.
     */
    public interface FetchCallback {
        void onSuccess(List<InfoItem> infos);

        void onError(String msg);
    }

    public interface MessageListView extends BaseView {

        void showMessages(List<InfoItem> infos);

        void appendMessages(List<InfoItem> infos);

        void showEmpty();

        void showError();
    }

    public interface MessageListPresenter extends Presenter<MessageListView> {

        void loadLocal();

        /**
         * lastTime is passed as the sendtime of a fetch whose results are appended.
         */
        void loadMore(String lastTime);

        void refresh();

    }
}
