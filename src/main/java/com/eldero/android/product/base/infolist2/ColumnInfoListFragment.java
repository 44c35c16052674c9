/*
 * Shows a category's items in a pull-to-refresh list, with an optional auto-scrolling banner
 * header above them, and serves as the view side of a CardPresenter. initData reads the category
 * id from the arguments, builds the banner header and both adapters, wires the refresh and click
 * listeners and asks the presenter for the first load. The presenter then calls back showBanner or
 * clearBanner, showColumns, showInfos and stopRefresh. topList records whether a banner is shown,
 * which decides how list positions map to items. columnList lets resource clicks inside the list
 * open a column screen.
 */
package com.eldero.android.product.base.infolist2;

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
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.card.presenter.CardPresenterImpl;
import com.eldero.android.product.base.card.presenter.contract.CardListView;
import com.eldero.android.product.base.card.presenter.contract.CardPresenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.adapter.BannerPagerAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.transform.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnInfoListFragment extends LazyFragment<CardPresenter> implements CardListView {

    @ViewInject(R.id.infolist)
    SingleLayoutListView listView;

    private InfoListAdapter listAdapter;
    private BannerPagerAdapter bannerAdapter;
    private View bannerHeader;
    private AutoScrollViewPager bannerPager;
    private TextView bannerText;
    private LinearLayout bannerDots;
    private String cateId;
    /**
     * Banner items as last shown. It is empty after clearBanner and null before any banner
     * callback, and onListItemClick uses it to decide how many leading rows to skip.
     */
    private List<InfoResult.InfoItem> topList;
    private int currentItem = 0;//当前页面
    /**
     * Set by showColumns and searched by openColumn.
     */
    private List<ColumnGroup.Resource> columnList;

    @Override
    protected int getLayoutId() {
        return R.layout.column_infolist_fragment;
    }

    @Override
    protected void lazyLoad() {
        // Auto-scroll only runs when ApiConfig.bannerAutoScroll is set. It starts on lazy load and on
        // each onVisible, and stops on onInvisible.
        if (ApiConfig.bannerAutoScroll) {
            bannerPager.startAutoScroll();
        }
        presenter.refreshInfoList(cateId);
    }

    @Override
    protected void onVisible() {
        if (ApiConfig.bannerAutoScroll) {
            bannerPager.startAutoScroll();
        }

    }

    /**
     * Besides pausing the banner, this releases every player tracked by the video library and
     * pauses audio in the list adapter, so media stops once the fragment is hidden.
     */
    @Override
    public void onInvisible() {
        if (ApiConfig.bannerAutoScroll) {
            bannerPager.stopAutoScroll();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        listAdapter.pauseAudio();
    }

    @Override
    public void initViews() {
        presenter = new CardPresenterImpl();
    }

    @Override
    protected void initData() {

        // The CATE_ID key must match the one newInstance writes. Without arguments, cateId stays
        // null and is passed to the presenter as null.
        Bundle args = getArguments();
        if (args != null) {
            cateId = args.getString("CATE_ID");
        }

        // Runs first so that bannerPager exists when the banner adapter is attached below.
        initBanner();

        // Only pull-to-refresh is enabled. Load-more is off in both its manual and automatic
        // forms.
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setAutoLoadMore(false);

        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);

        listAdapter = new InfoListAdapter(getActivity());
        listView.setAdapter(listAdapter);

        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });

        presenter.loadInfoList(cateId);
    }

    private void initBanner() {
        // Inflated against listView without attaching, so the header gets list layout parameters
        // but joins the list only when showBanner runs.
        bannerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, listView, false);
        bannerPager = (AutoScrollViewPager) bannerHeader.findViewById(R.id.infolist_banner_viewpager);
        // This interval is overwritten further down by ApiConfig.bannerInterval.
        bannerPager.setInterval(2000);
        bannerPager.setCurrentItem(2);
        bannerPager.setPageTransformer(true, new ScalePageTransformer());
        bannerText = (TextView) bannerHeader.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRelativeLayout = (RelativeLayout) bannerHeader.findViewById(R.id.infolist_banner_rl);
        RelativeLayout bannerTextRelativeLayout = (RelativeLayout) bannerHeader.findViewById(R.id.item_relative1);
        //在代码中实现背景透明
        bannerTextRelativeLayout.getBackground().setAlpha(100);
        bannerDots = (LinearLayout) bannerHeader.findViewById(R.id.dian);
        // The banner area is half the screen width tall, a 2:1 box. For example, a screen 1080 px
        // wide gives 540 px, minus the converted zero-dip offset.
        int height = DensityUtils.getScreenWidth(getActivity()) / 2 - DensityUtils.dip2px(getActivity(), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bannerRelativeLayout.setLayoutParams(params);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Follows the page reported while scrolling, not only on selection.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        /**
         * 设置自动轮播
         */
        bannerPager.setInterval(ApiConfig.bannerInterval);
        //设置切换模式，此为幻灯片效果
        bannerPager.setSlideBorderMode(1);
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. With banners, the first item is at position 2, so
        // position 2 maps to item 0. Rows whose item has no info id are column headers and open
        // nothing.
        if (topList != null && topList.size() > 0 && position >= 2) {
            String infoId = listAdapter.getItems().get(position - 2).getInfoId();
            if (infoId != null && !"".equals(infoId)) {
                InfoClickRouter.route(getActivity(), listAdapter.getItems().get(position - 2), "");
            }

        } else if ((topList == null || topList.size() == 0) && position >= 1) {
            // Without banners the offset is one; the leading rows themselves open nothing.
            String infoId = listAdapter.getItems().get(position - 1).getInfoId();
            if (infoId != null && !"".equals(infoId)) {
                InfoClickRouter.route(getActivity(), listAdapter.getItems().get(position - 1), "");
            }
        }
    }

    final void refreshData() {
        presenter.refreshInfoList(cateId);
    }

    @Override
    public void clearBanner() {
        topList = new ArrayList<>();
        listView.removeHeaderView(bannerHeader);
    }

    @Override
    public void stopRefresh() {
        listView.onRefreshComplete();
    }


    @Override
    public void showBanner(List<InfoResult.InfoItem> banners) {
        // Removing first keeps the header from being added twice when banners arrive on each
        // refresh. Removing a header that is not attached has no effect.
        listView.removeHeaderView(bannerHeader);
        listView.addHeaderView(bannerHeader);
        // The banner adapter gets the same list instance that topList holds.
        topList = banners;
        bannerAdapter.setItems(topList);
    }

    @Override
    public void showColumns(List<ColumnGroup.Resource> columns) {
        this.columnList = columns;
    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> infos) {
        listView.onRefreshComplete();
        listAdapter.setItems(infos);
        // The listener is installed again on each showInfos, and resource clicks go to openColumn.
        listAdapter.setResourceClickListener(new InfoListAdapter.OnResourceClickListener() {
            @Override
            public void onResourceClick(String cateId) {
                openColumn(cateId);
            }
        });
    }

    private void openColumn(String cateId) {
        // Opens the first column whose resource id equals cateId and then stops. Nothing opens if
        // no column matches. columnList must already be set by showColumns when a resource is
        // clicked.
        for (ColumnGroup.Resource resource : columnList) {
            if (cateId.equals(resource.getResourceId())) {
                WrapFragmentActivity.startWithColumn(getActivity(), resource);
                break;
            }
        }
    }

    /**
     * Stores catId under the key initData reads. A fragment created without this has a null
     * cateId.
     */
    public static ColumnInfoListFragment newInstance(String catId) {
        Bundle args = new Bundle();
        args.putString("CATE_ID", catId);
        ColumnInfoListFragment fragment = new ColumnInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
