/*
 * Shows one resource's items in a pull-to-refresh list topped by an auto-scrolling banner header,
 * acting as the view for an InfoListPresenterImpl. initData reads the resource id, banner id and
 * search flag from the arguments and builds the banner header. It then sets the adapters and wires
 * the refresh, load-more and click callbacks. lazyLoad and refreshData ask the presenter for two
 * feeds: a banner feed keyed by bannerId and a list feed keyed by resourceId. showBanner stores
 * the banner items, which the pager's scroll listener uses for the title and the dots. Load-more
 * pages with a cursor taken from the last list item, and visibility changes start or stop banner
 * scrolling and media.
 */
package com.eldero.android.product.base.infolist.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.BannerPagerAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 单条信息列表
 */
public class InfoListFragment extends LazyFragment<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView listView;

    private InfoListAdapter adapter;

    private String resourceId;
    private String bannerId;
    private int isSearch;
    private int bannerIndex = 0;  // 当前banner索引（滑动后知晓是哪一个）

    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Only showBanner assigns this list, so it stays null until that callback runs. The
     * banner title and dots index into it modulo its size.
     */
    private List<InfoResult.InfoItem> bannerList;
    private TextView bannerText;                       // banner标题
    private LinearLayout dotLayout;         // 小圆点水平布局

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchLayout;  // 搜索布局

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage;  // 顶部消息

    /**
     * initData reads both ids without a default, so a key left out here leaves its field null.
     */
    public static InfoListFragment newInstance(String resourceId, String bannerId, int isSearch){
        Bundle b = new Bundle();
        b.putString("RESOURCE_ID",resourceId);
        b.putString("BANNER_ID",bannerId);
        b.putInt("IS_SEARCH",isSearch);
        InfoListFragment packageFragment = new InfoListFragment();
        packageFragment.setArguments(b);
        return packageFragment;
    }

    @Override
    public void initViews() {
        presenter = new InfoListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initData() {
        Bundle b = getArguments();
        if(b != null){
            resourceId = b.getString("RESOURCE_ID");
            bannerId = b.getString("BANNER_ID");
            isSearch = b.getInt("IS_SEARCH", 0);
        }

        // 设置搜索布局是否可见
        searchLayout.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        // 加入banner到头部
        addBannerHeader();

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        // 初始化bannerAdapter
        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);

        adapter = new InfoListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // listview 条目点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onArticleItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Positions 0 and 1 are header rows, so list item n sits at position n + 2; a tap at position
     * 2 routes the adapter's first item.
     */
    private void onArticleItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 前两项为列表头部
        if (position >= 2) {
            //跳转到信息详情

            InfoClickRouter.route(getActivity(), adapter.getItems().get(position - 2), "");
        }

    }

    /**
     * Inflates the banner layout against listView without attaching it and keeps the pager, title
     * and dot row for later use. It then sizes the header and hooks up the scroll listener before
     * adding the view as a list header.
     */
    private void addBannerHeader() {

        // 初始化BannerViewPager
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, listView, false);

        // 初始化控件
        bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.infolist_banner_viewpager);
        bannerText = (TextView) bannerView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerLayout = (RelativeLayout) bannerView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout itemRelativeLayout = (RelativeLayout) bannerView.findViewById(R.id.item_relative1);
        // Drawable alpha runs from 0 to 255, so 100 leaves the strip behind the title partly
        // transparent.
        itemRelativeLayout.getBackground().setAlpha(100);

        // 初始化小圆点
        dotLayout = (LinearLayout) bannerView.findViewById(R.id.dian);

        // 初始化Banner高度,宽高比为2：1
        int height = DensityUtils.getScreenWidth(getActivity()) / 2;
        // For example, a 1080 px wide screen gives a 540 px tall banner.
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        // 给bannerViewPager添加滑动事件
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The pager position is stored as is and reduced modulo the banner count where it
                // is read; position 7 with 3 banners shows banner 1.
                bannerIndex = position;

                // Before banner data arrives, or when it is empty, there is no title or dot to show.
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }

                // The dot row is rebuilt on every scroll callback, and that callback fires many
                // times while a page moves.
                updateBannerDots();

                // banner标题
                bannerText.setText(bannerList.get(bannerIndex % bannerList.size()).getInfotitle());
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        bannerPager.setInterval(ApiConfig.bannerInterval);  // 设置间隔时间，在ApiConfig中设置
        bannerPager.setSlideBorderMode(1);

        // 将BannerView添加到listview头部
        listView.addHeaderView(bannerView);

    }

    /**
     * The last loaded item's order id, top id and time form the cursor for the next page; with no
     * items there is nothing to page from, so load-more is just closed out.
     */
    final void loadMore(){
        InfoResult.InfoItem item;

        String orderId = null;
        String topId = null;
        String lastTime = null;

        if(adapter.getItems().size() > 0){
            item = adapter.getItems().get(adapter.getCount() - 1);
            orderId = String.valueOf(item.getOrderId());
            topId = String.valueOf(item.getTopId());
            lastTime = item.getTime();

            presenter.loadList(resourceId, topId, orderId, lastTime, 2, ApiConfig.pageSize);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    final void refreshData() {

        // The banner feed pairs bannerId with listSpacing and true, and the list feed pairs
        // resourceId with pageSize and false; lazyLoad uses the same pairs.
        presenter.refreshInfos(bannerId, ApiConfig.listSpacing, true);

        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);

    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> list) {
        listView.onRefreshComplete();
        adapter.setItems(list);
    }

    @Override
    protected void lazyLoad(){

        // Auto-scroll only runs while ApiConfig.bannerAutoScroll is set, and onInvisible stops it
        // under the same check.
        if (ApiConfig.bannerAutoScroll) {
            // 滚动banner
            bannerPager.startAutoScroll();
        }

        // Each feed is requested through loadInfos and then again through refreshInfos, with the
        // same arguments that refreshData uses.
        presenter.loadInfos(bannerId, ApiConfig.listSpacing, true);
        presenter.loadInfos(resourceId, ApiConfig.pageSize, false);

        presenter.refreshInfos(bannerId, ApiConfig.listSpacing, true);
        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);
    }

    /**
     * Restarts banner scrolling each time the fragment becomes visible again, under the same flag
     * that onInvisible checks before stopping it.
     */
    @Override
    protected void onVisible() {

        if (ApiConfig.bannerAutoScroll) {
            // 滚动banner
            bannerPager.startAutoScroll();
        }

    }

    /**
     * Leaving the screen halts the banner, releases all video players and pauses the adapter's
     * audio.
     */
    @Override
    public void onInvisible() {

        if (ApiConfig.bannerAutoScroll) {
            // 停止滚动banner
            bannerPager.stopAutoScroll();
        }

        // 停止正在播放的视频
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        adapter.pauseAudio();

    }

    @Override
    public void showRefreshFailed() {
        listView.onRefreshComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        // The failed flag is set before load-more is closed out, and appendInfos clears it after
        // the next successful page.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    final void hideTopMessage() {
        topMessage.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

        // The prompt is hidden 2000 ms later by a Runnable posted on the same view, so an earlier
        // error's timer can hide a later message early.
        topMessage.setVisibility(View.VISIBLE);
        topMessage.showMessage(R.color.prompt_text_color1,0, msg, R.color.prompt_text_color2,0);
        topMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTopMessage();
            }
        }, 2000);
    }

    @Override
    public void appendInfos(List<InfoResult.InfoItem> list) {
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        adapter.addItems(list);
    }

    /**
     * The same list reaches both the pager adapter and the scroll listener; until this runs,
     * scrolling skips the title and the dots.
     */
    @Override
    public void showBanner(List<InfoResult.InfoItem> list) {
        // 设置Banner数据
        bannerList = list;
        bannerAdapter.setItems(bannerList);
    }

    // 更新小圆点（显示当前Banner位置）
    public void updateBannerDots() {

        // Old dots are removed first, so the row holds at most one dot per banner item.
        dotLayout.removeAllViews();

        final TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {

            // A detached fragment has no context to build views from, so that dot is skipped and
            // its array slot stays null.
            if (getActivity() == null) {
                continue;
            }

            // Dots are built from a 2 dp unit: at density 3 that is 6 px, giving a 24 by 6 px dot
            // with a 12 px right margin.
            int pxPerW = DensityUtils.dip2px(getActivity(), 2.0F);

            //创建小圆点
            TextView imageView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxPerW * 4, pxPerW);
            params.setMargins(0,0,pxPerW * 2,0);
            imageView.setLayoutParams(params);

            textViews[i] = imageView;

            //当前位置使用选中样式
            if(i == (bannerIndex % bannerList.size())){
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
            }

            //添加小圆点到布局中
            dotLayout.addView(textViews[i]);
        }
    }

}
