/*
 * Shows a paged list of info items for one resource id, using a two-column adapter when commonType
 * is "5" and the regular adapter otherwise. initData reads the arguments stored by newInstance,
 * wires the list's refresh, load-more and item-click callbacks, and asks the presenter for the
 * first page. The presenter answers through showInfos, which replaces the items, appendInfos,
 * which adds a page, and the failure callbacks, each of which ends the list's refresh or load-more
 * state. Every method that touches an adapter branches on commonType the same way, because only
 * the adapter for that type is created and the other field stays null.
 */
package com.eldero.android.product.base.sichuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.TwoColumnAdapter;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;
import com.eldero.android.product.base.infolist.data.InfoListContract.InfoListPresenter;
import com.eldero.android.product.base.infolist.data.InfoListContract.InfoListView;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * InfoListFragment - 信息列表Fragment
 * 继承LazyFragment，实现InfoListView接口
 * 对应布局：scgongkaiinfolist_fragment.xml
 * 功能：加载并展示普通信息列表或双栏列表(commonType=5)
 */
public class InfoListFragment extends LazyFragment<InfoListPresenter> implements InfoListView {

    @ViewInject(R.id.infolist)
    SingleLayoutListView listView;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout topBackLayout;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.rl_search)
    private RelativeLayout searchEntry;
    @ViewInject(R.id.search_rl)
    RelativeLayout searchRl;

    private String resourceId;
    private String commonType;
    private int isSearch;
    private String title;

    private InfoListAdapter adapter;
    private TwoColumnAdapter specialAdapter;

    /**
     * 静态工厂方法，创建Fragment实例并传参
     */
    public static InfoListFragment newInstance(String resourceId, String commonType, int isSearch, String title) {
        // The keys written here must match the ones read back in initData; "title" is lower case
        // while the other keys are upper case.
        Bundle args = new Bundle();
        args.putString("RESOURCE_ID", resourceId);
        args.putString("COMMON_TYPE", commonType);
        args.putInt("IS_SEARCH", isSearch);
        args.putString("title", title);

        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scgongkaiinfolist_fragment;
    }

    /**
     * 初始化View和事件
     */
    @Override
    protected void initData() {
        // If there are no arguments, the fields keep their defaults (null strings, isSearch 0), so
        // a null commonType takes the regular-adapter path everywhere.
        Bundle args = getArguments();
        if (args != null) {
            resourceId = args.getString("RESOURCE_ID", "");
            commonType = args.getString("COMMON_TYPE", "");
            isSearch = args.getInt("IS_SEARCH", 0);
            title = args.getString("title");
        }

        titleView.setText(title);
        // An isSearch of 0 hides the search bar, and any other value shows it.
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        // Only one of the two adapter fields is ever assigned, so every later use must test
        // commonType the same way before touching an adapter.
        if ("5".equals(commonType)) {
            specialAdapter = new TwoColumnAdapter(getActivity());
            listView.setAdapter(specialAdapter);
        } else {
            adapter = new InfoListAdapter(getActivity());
            listView.setAdapter(adapter);
        }

        // Method references send the list's pull-to-refresh, load-more and tap events to
        // onRefresh, onLoadMore and onItemClick below.
        listView.setOnRefreshListener(this::onRefresh);
        listView.setOnLoadListener(this::onLoadMore);
        listView.setOnItemClickListener(this::onItemClick);

        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SC_SearchInfoActivity.class));
            }
        });

        // The first page is requested as soon as the views are set up; every presenter call in
        // this class passes false as the last flag.
        presenter.loadInfos(resourceId, ApiConfig.pageSize, false);
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad issues both loadInfos and refreshInfos with the same resource id and page size,
        // so the presenter gets two requests here.
        presenter.loadInfos(resourceId, ApiConfig.pageSize, false);
        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);
    }

    @Override
    protected void onVisible() {
    }

    /**
     * Fragment不可见时，释放视频播放
     * commonType=5时跳过
     */
    @Override
    public void onInvisible() {
        // Video and audio release apply only to the regular adapter; on type "5" that adapter is
        // null and is skipped.
        if (!"5".equals(commonType)) {
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
            adapter.pauseAudio();
        }
    }

    @Override
    public void initViews() {
        // The presenter is created here, and the presenter calls in initData, lazyLoad and the
        // list callbacks depend on this field already being set.
        presenter = new InfoListPresenterImpl();
    }

    /**
     * 刷新完成，收起刷新状态，更新列表数据（普通或commonType=5双栏适配器）
     */
    @Override
    public void showInfos(List<InfoItem> infos) {
        // Ending the refresh state first stops the spinner even when the new list is empty.
        listView.onRefreshComplete();
        if ("5".equals(commonType)) {
            specialAdapter.setItems(infos);
        } else {
            adapter.setItems(infos);
        }
    }

    /**
     * 收起刷新状态，无网络时提示检查网络设置
     */
    @Override
    public void showRefreshFailed() {
        listView.onRefreshComplete();
        // A toast appears only when the device has no network; any other refresh failure just
        // closes the refresh state.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载更多失败，结束加载更多状态
     */
    @Override
    public void showLoadMoreFailed() {
        // The failed flag is set before completing load-more, and appendInfos clears it on the
        // next success.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    /**
     * 显示错误提示，顶部消息提示
     */
    @Override
    public void showError(String message) {
        topMessage.setVisibility(View.VISIBLE);
        topMessage.showMessage(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // The prompt disappears 2000 ms later through hidePrompt, posted on the prompt view's own
        // message queue.
        topMessage.postDelayed(this::hidePrompt, 2000L);
    }

    /**
     * 隐藏错误提示消息
     */
    final void hidePrompt() {
        topMessage.setVisibility(View.GONE);
    }

    /**
     * 追加加载的数据，加载成功
     */
    @Override
    public void appendInfos(List<InfoItem> moreItems) {
        // Clears any failure flag left by showLoadMoreFailed before the new items are appended.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();

        if ("5".equals(commonType)) {
            specialAdapter.appendItems(moreItems);
        } else {
            adapter.addItems(moreItems);
        }
    }

    /**
     * 显示缓存数据，空实现
     */
    @Override
    public void showBanner(List<InfoItem> cachedInfos) {
    }

    /**
     * 下拉刷新触发，调用P层刷新方法
     */
    final void onRefresh() {
        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);
    }

    /**
     * 上拉加载更多，获取最后一条信息的orderId、topId和time作为参数，调用P层加载更多
     */
    final void onLoadMore() {
        // When the adapter is empty, a fresh InfoItem stands in, so the request carries that
        // object's default orderId, topId and time.
        InfoItem lastItem = new InfoItem();
        if ("5".equals(commonType)) {
            if (specialAdapter.getItems().size() > 0) {
                lastItem = specialAdapter.getItems().get(specialAdapter.getItems().size() - 1);
            }
        } else {
            if (adapter.getItems().size() > 0) {
                lastItem = adapter.getItems().get(adapter.getCount() - 1);
            }
        }
        // The next-page cursor comes from the last shown item; for example, orderId 42 and topId 7
        // become the strings "42" and "7".
        String orderId = String.valueOf(lastItem.getOrderId());
        String topId = String.valueOf(lastItem.getTopId());
        String time = lastItem.getTime();

        // topId is passed before orderId, the reverse of the order the locals are built in.
        presenter.loadList(resourceId, topId, orderId, time, 2, ApiConfig.pageSize);
    }

    /**
     * 点击列表项，调用InfoClickRouter处理跳转
     * commonType=5时不处理点击事件
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // On type "5" lists, taps are ignored.
        if (!"5".equals(commonType)) {
            // The list position is shifted down by one to get the adapter index, so tapping
            // position 1 opens item 0.
            InfoItem item = adapter.getItems().get(position - 1);
            InfoClickRouter.route(getActivity(), item, "tushuogengduo");
        }
    }
}
