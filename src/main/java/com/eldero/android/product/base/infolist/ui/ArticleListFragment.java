/*
 * Shows one resource's items as a pull-to-refresh list that loads more on its own and pages by a
 * plain counter, acting as the view for an InfoListPresenterImpl. newInstance packs the resource
 * id, type and search flag into the arguments. initData reads them back, picks a two-column image
 * adapter when the type is "5" and the article adapter otherwise, and wires the refresh, load-more
 * and click callbacks. lazyLoad requests the current page, refreshData restarts at page 0 and
 * loadMore asks for the next page; the presenter answers through showInfos, appendInfos and the
 * failure callbacks. Every method that touches an adapter checks the type first, because initData
 * creates only one of the two.
 */
package com.eldero.android.product.base.infolist.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.TwoColumnAdapter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ArticleListFragment extends LazyFragment<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.infolist)
    SingleLayoutListView listView;

    @ViewInject(R.id.search_rl)
    RelativeLayout searchLayout;

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage;

    private InfoListAdapter articleAdapter;
    private TwoColumnAdapter imageAdapter;

    private String resourceId;
    private String commonType;
    private int isSearch;
    /**
     * Zero-based page counter sent as a string: the first load sends "0", and two later load-mores
     * send "1" and then "2".
     */
    private int pageNo = 0;

    /**
     * The values go into the arguments Bundle rather than fields, so initData can read them back
     * when the framework re-creates the fragment.
     */
    public static ArticleListFragment newInstance(String resourceId, String commonType, int isSearch){
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID",resourceId);
        bundle.putString("COMMON_TYPE",commonType);
        bundle.putInt("IS_SEARCH",isSearch);
        ArticleListFragment articleListFragment = new ArticleListFragment();
        articleListFragment.setArguments(bundle);
        return articleListFragment;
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
        Bundle bundle = getArguments();
        if(bundle != null){
            // Missing keys fall back to an empty id and type and to isSearch 0, and isSearch 0
            // hides the search bar below.
            resourceId = bundle.getString("RESOURCE_ID", "");
            commonType = bundle.getString("COMMON_TYPE", "");
            isSearch = bundle.getInt("IS_SEARCH",0);
        }

        searchLayout.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        if ("5".equals(commonType)) {

            imageAdapter = new TwoColumnAdapter(getActivity());

            listView.setAdapter(imageAdapter);

        } else {

            articleAdapter = new InfoListAdapter(getActivity());

            listView.setAdapter(articleAdapter);

        }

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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onArticleItemClick(parent, view, position, id);
            }
        });

    }

    /**
     * Clicks in the type "5" two-column grid do nothing, and only article rows open a detail page.
     */
    private void onArticleItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!"5".equals(commonType)) {

            // 第一项为列表头部
            ArticleActivity.start(getActivity(), articleAdapter.getItems().get(position - 1), "sanfang");

        }

    }

    /**
     * pageNo is advanced before the request, so the value sent is one more than the page asked for
     * last.
     */
    final void loadMore(){
        pageNo++;
        presenter.loadManuscripts(resourceId, String.valueOf(pageNo), "");

    }

    final void refreshData() {
        pageNo = 0;
        // showLoadMoreFailed turns load-more off, so a refresh has to switch it back on.
        listView.setCanLoadMore(true);
        presenter.loadManuscripts(resourceId, String.valueOf(pageNo), "");
    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> list) {

        // New items are applied only while a network is available; offline, a toast is shown and
        // the list keeps its current items.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            listView.onRefreshComplete();
            if ("5".equals(commonType)) {
                imageAdapter.setItems(list);
            } else {
                articleAdapter.setItems(list);
            }
        } else {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void lazyLoad(){
        presenter.loadManuscripts(resourceId, String.valueOf(pageNo), "");

    }

    @Override
    protected void onVisible() {

    }

    /**
     * Leaving the screen stops all video players and pauses the article adapter's audio; the
     * two-column adapter gets no such call here.
     */
    @Override
    public void onInvisible() {

        if (!"5".equals(commonType)) {

            // 停止正在播放的视频
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
            articleAdapter.pauseAudio();

        }

    }

    @Override
    public void showRefreshFailed() {
        listView.onRefreshComplete();

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showLoadMoreFailed() {
        // Load-more is closed out and then switched off, so the list asks for no more pages until
        // refreshData switches it back on.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        listView.setCanLoadMore(false);
    }

    final void hideTopMessage() {
        topMessage.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // The prompt is shown at once and hidden 2000 ms later by a Runnable posted on the same
        // view, so an earlier error's timer can hide a later message early.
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

        // A successful page clears any failed state before the new rows are added after the
        // existing ones.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();

        if ("5".equals(commonType)) {
            imageAdapter.appendItems(list);
        } else {
            articleAdapter.addItems(list);
        }
    }

    /**
     * This list has no banner, and the callback does nothing.
     */
    @Override
    public void showBanner(List<InfoResult.InfoItem> list) {

    }

}
