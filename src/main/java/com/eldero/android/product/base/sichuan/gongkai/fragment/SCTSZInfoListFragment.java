/*
 * Shows a paged, pull-to-refresh list of items for one resource id, fetched through an
 * InfoListPresenter and shown in one of two adapters chosen by commonType. newInstance packs the
 * arguments, initData reads them and wires the list and buttons, and lazyLoad asks the presenter
 * for the first data. The presenter calls back into showInfos to replace the list, appendInfos to
 * add a page and showError on failure. Load-more requests carry the order id, top id and time of
 * the last item shown, so each page follows the one before it.
 */
package com.eldero.android.product.base.sichuan.gongkai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.TwoColumnAdapter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * List screen for one column, loaded lazily on first show. A commonType of "5" uses
 * TwoColumnAdapter and every other value uses InfoListAdapter. Only the matching adapter is ever
 * created, so each adapter access must sit behind the same "5" check.
 */
public class SCTSZInfoListFragment extends LazyFragment<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    /**
     * Argument keys shared by newInstance and initData; the title travels under the literal key
     * "title" instead of a constant.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.search_rl)
    RelativeLayout searchRl;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;


    private InfoListAdapter mListAdapter;
    private TwoColumnAdapter mListTwoAdapter;
    private String commonType;
    private String resourceId;
    private String titlezhengwen;

    private int isSearch;

    /**
     * Puts the arguments in a Bundle so initData can read them back later, rather than passing
     * them through a constructor.
     */
    public static SCTSZInfoListFragment newInstance(String stcolumnId, String commonType,
                                                    int isSearch,String title) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, stcolumnId);
        args.putString(COMMON_TYPE, commonType);
        args.putInt(IS_SEARCH, isSearch);
        args.putString("title",title);
        SCTSZInfoListFragment fragment = new SCTSZInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Both calls use the same resource id and page size with the flag false; their results
        // arrive through showInfos, appendInfos or showError.
        presenter.loadInfos(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.refreshInfos(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onInvisible() {
        // mListAdapter exists only when commonType is not "5", so the video and audio stop is
        // limited to that mode.
        if (!"5".equals(commonType)) {
            JCVideoPlayer.releaseAllVideos();
            mListAdapter.pauseAudio();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scgongkaiinfolist_fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings and zero, and an isSearch of zero hides the
            // search bar below. With no Bundle at all, commonType stays null, which fails every
            // "5" check and selects InfoListAdapter.
            resourceId = bundle.getString(RESOURCE_ID, "");
            commonType = bundle.getString(COMMON_TYPE, "");
            isSearch = bundle.getInt(IS_SEARCH, 0);
            titlezhengwen=bundle.getString("title");
        }
        title.setText(titlezhengwen);
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        // With automatic load-more on, scrolling to the end fires the load listener below without
        // a tap.
        infoLv.setAutoLoadMore(true);
        // The adapter picked here fixes which field the later "5" checks may touch; the other
        // adapter field stays null.
        if ("5".equals(commonType)) {
            mListTwoAdapter = new TwoColumnAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        } else {
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }
        infoLv.setOnRefreshListener(() -> {
            presenter.refreshInfos(resourceId, BaseConfig.LIST_COUNT, false);
        });
        infoLv.setOnLoadListener(() -> {
            // With an empty list, the request is built from a fresh InfoItem, so the ids and time
            // come from its defaults rather than from a shown item.
            InfoResult.InfoItem infoEntity = new InfoResult.InfoItem();
            if ("5".equals(commonType)) {
                if (mListTwoAdapter.getItems().size() > 0) {
                    infoEntity = (InfoResult.InfoItem) mListTwoAdapter.getItems().get(mListTwoAdapter.getItems().size() - 1);
                }
            } else {
                if (mListAdapter.getItems().size() > 0) {
                    infoEntity = (InfoResult.InfoItem) mListAdapter.getItems().get(mListAdapter.getCount() - 1);
                }
            }
            // Example: if the last item has order id 40 and top id 3, the request passes "40" and
            // "3" as strings, that item's time, mode 2 and BaseConfig.LIST_COUNT as the page size.
            String orderId = String.valueOf(infoEntity.getOrderId());
            String topId = String.valueOf(infoEntity.getTopId());
            String time = infoEntity.getTime();
            presenter.loadList(resourceId, topId, orderId, time, 2, BaseConfig.LIST_COUNT);
        });

        // position is offset by one for the list's header view
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Taps do nothing in the two-column mode; otherwise the tapped item goes to
            // InfoClickRouter with an empty extra argument.
            if (!"5".equals(commonType)) {
                InfoClickRouter.route(getActivity(), (InfoResult.InfoItem) mListAdapter.getItems().get(position - 1), "");
            }
        });
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchInfoActivity.class ));
            }
        });
    }

    @Override
    public void initViews() {
        // lazyLoad and the refresh and load-more listeners all call through this presenter, so it
        // has to be set before any of them runs.
        presenter = new InfoListPresenterImpl();
    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> collects) {
        // The refresh spinner is closed before the items are replaced, so it stops even when the
        // new list is empty.
        infoLv.onRefreshComplete();
        if ("5".equals(commonType)) {
            mListTwoAdapter.setItems(collects);
        } else {
            mListAdapter.setItems(collects);
        }
    }

    @Override
    public void appendInfos(List<InfoResult.InfoItem> collects) {
        // Clears any failed state left by showMoreError before the new page goes after the current
        // items.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        if ("5".equals(commonType)) {
            mListTwoAdapter.appendItems(collects);
        } else {
            mListAdapter.addItems(collects);
        }
    }

    @Override
    public void showBanner(List<InfoResult.InfoItem> banners) {

    }

    @Override
    public void showError(String msg) {
        // Every error is handled as a refresh error; the load-more footer is left as it is.
        showRefreshError();
    }

    @Override
    public void showRefreshFailed() {
    }

    @Override
    public void showLoadMoreFailed() {
    }

    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // Only a missing network brings up the toast asking the user to check network settings;
        // other failures just end the refresh quietly.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    public void showMoreError() {
        // Marks the footer as failed and ends the load-more spinner.
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    public void showTopMessage(final String text) {
        // The banner appears at once and hides itself 2000 ms later through a delayed post on the
        // same view.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, text, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
