/*
 * Shows push messages in a pull-to-refresh list backed by InfoListAdapter, while
 * MessageListPresenterImpl does the loading. initListeners first asks for the stored messages and
 * then for fresh ones. The presenter answers through showMessages, appendMessages, showEmpty or
 * showError, and each of these ends the list's pending refresh or load-more state. Paging is keyed
 * by the time of the last shown item, not by a page number.
 */
package com.eldero.android.product.base.message.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.message.list.MessageContract;
import com.eldero.android.product.base.message.list.MessageListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * The push messages: the cached list first, then the server's; pull to refresh, and the next page
 * after the last message's time.
 */
public class MessageActivity extends BaseActivity<MessageContract.MessageListPresenter>
        implements MessageContract.MessageListView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoList;

    private InfoListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.message_list_activity;
    }

    @Override
    public void initViews() {
        presenter = new MessageListPresenterImpl();
    }

    @Override
    protected void initData() {
        infoList.setCanRefresh(true);
        infoList.setCanLoadMore(true);
        infoList.setAutoLoadMore(true);
        infoList.setOnRefreshListener(() -> presenter.refresh());
        infoList.setOnLoadListener(this::loadMore);
        adapter = new InfoListAdapter(this);
        infoList.setAdapter(adapter);
        titleView.setText(R.string.message_title);
        // Only InfoItem rows are routed, with "message" passed as the source tag. Any other object
        // at the tapped position is ignored.
        infoList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof InfoResult.InfoItem) {
                InfoClickRouter.route(this, (InfoResult.InfoItem) item, "message");
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.loadLocal();
        presenter.refresh();
    }

    /**
     * With nothing shown there is no time to page from, so the load-more footer is just closed.
     * Otherwise the next page is asked for after the last item's time.
     */
    private void loadMore() {
        List<InfoResult.InfoItem> items = adapter.getItems();
        if (items.isEmpty()) {
            infoList.onLoadMoreComplete();
        } else {
            presenter.loadMore(items.get(items.size() - 1).getTime());
        }
    }

    @Override
    public void showMessages(List<InfoResult.InfoItem> infos) {
        infoList.onRefreshComplete();
        // Hands the adapter a copy, so later changes to infos do not reach it.
        adapter.setItems(new ArrayList<>(infos));
    }

    @Override
    public void appendMessages(List<InfoResult.InfoItem> infos) {
        // Clears any failed state left by an earlier showError before closing the footer.
        infoList.setLoadFailed(false);
        infoList.onLoadMoreComplete();
        adapter.addItems(infos);
    }

    @Override
    public void showEmpty() {
        infoList.onRefreshComplete();
        adapter.setItems(new ArrayList<>());
        Toast.makeText(this, "暂无消息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        // Marks the load as failed before closing the footer. The next successful append clears
        // this mark.
        infoList.setLoadFailed(true);
        infoList.onLoadMoreComplete();
    }
}
