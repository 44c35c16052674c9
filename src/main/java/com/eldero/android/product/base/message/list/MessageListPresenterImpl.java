/*
 * Connects the message list view to a MessageRepository. Cached rows can be shown first, refresh
 * replaces both the list and the cache, and loading more appends further pages without caching
 * them.
 */
package com.eldero.android.product.base.message.list;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.List;

/**
 * Title: 消息分类Presenter
 */

public class MessageListPresenterImpl extends BasePresenter<MessageContract.MessageListView> implements MessageContract.MessageListPresenter {
    private MessageRepository repository;

    public MessageListPresenterImpl() {
        repository = new MessageRepository();
    }

    @Override
    public void loadLocal() {
        // An empty cache or a database error gives no callback, so the view is left untouched.
        repository.loadLocalMessages(new MessageContract.LocalCallback() {
            @Override
            public void onLocalLoaded(List<InfoItem> infos) {
                view.showMessages(infos);
            }
        });

    }

    @Override
    public void loadMore(String lastTime) {
        // Flag 2 makes the repository skip the cache write, so appended pages exist only in the
        // view; an empty page is still appended.
        repository.fetchMessages(lastTime, 2, new MessageContract.FetchCallback() {
            @Override
            public void onSuccess(List<InfoItem> infos) {
                view.appendMessages(infos);
            }

            @Override
            public void onError(String msg) {
                view.showError();
            }
        });
    }

    @Override
    public void refresh() {
        // Refresh uses an empty sendtime and flag 1, which replaces the cached messages.
        repository.fetchMessages("",1,new MessageContract.FetchCallback() {
            @Override
            public void onSuccess(List<InfoItem> infos) {
                // An empty reply and a failed request both end in showEmpty rather than showError,
                // so refresh never shows the error state.
                if (infos!=null&&infos.size()>0){
                    view.showMessages(infos);
                }else{
                    view.showEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                view.showEmpty();
            }
        });
    }
}
