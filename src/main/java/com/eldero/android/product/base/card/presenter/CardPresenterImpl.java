/*
 * Builds the card list screen from columns and their items, first from the local cache and then
 * from the network. loadInfoList reads ordered child columns and each one's cached items;
 * refreshInfoList fetches the columns, then makes one card request for all their ids, replaces
 * each column's cached rows and saves the new ones. Both paths end in show, which flattens the
 * results into one list with a header row per column and moves items with a positive topId into
 * the banner.
 */
package com.eldero.android.product.base.card.presenter;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.card.presenter.contract.CardListView;
import com.eldero.android.product.base.card.presenter.contract.CardPresenter;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoParser;
import com.eldero.android.product.base.infolist.data.InfoRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 卡片列表：栏目 (cates.do) 下各栏目的前几条信息 (cardinfolist.do)。每个栏目以一条无 infoId 的栏目行开头，
 * 置顶 (topid > 0) 的信息进轮播。
 */
public class CardPresenterImpl extends BasePresenter<CardListView> implements CardPresenter {

    private ColumnRepository columns = new ColumnRepository();
    private InfoRepository infos = new InfoRepository();

    @Override
    public void loadInfoList(String cateId) {
        columns.loadChildrenOrdered(cateId, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                List<InfoResult> results = new ArrayList<>();
                for (ColumnGroup.Resource resource : resources) {
                    // At most BaseConfig.CARD_LIST_COUNT items per column; a column with none
                    // cached is skipped and so gets no header row.
                    List<InfoResult.InfoItem> cached = infos.queryCachedLimit(resource.getResourceId(), BaseConfig.CARD_LIST_COUNT);
                    if (cached != null && cached.size() > 0) {
                        InfoResult result = new InfoResult();
                        result.setInfos(cached);
                        results.add(result);
                    }
                }
                // Columns reach the view before the items on both the cache and the network path.
                view.showColumns(resources);
                show(results);
            }

            // With no cached columns the view is left untouched.
            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public void refreshInfoList(String cateId) {
        columns.fetchCates(cateId, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                view.showColumns(resources);
                fetchCards(resources);
            }

            @Override
            public void onError(String msg) {
                // A failed column fetch only stops the refresh; the current list stays.
                view.stopRefresh();
            }
        });
    }

    private void fetchCards(List<ColumnGroup.Resource> resources) {
        // Joins ids with commas: columns 12, 15 and 20 give "12,15,20".
        StringBuilder ids = new StringBuilder();
        for (ColumnGroup.Resource resource : resources) {
            ids.append(ids.length() > 0 ? "," : "").append(resource.getResourceId());
        }
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getCardInfo(ids.toString(), "0", 1));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<InfoResult> results = new InfoParser().parseResults(result);
                for (InfoResult r : results) {
                    List<InfoResult.InfoItem> items = r.getInfos();
                    if (items != null && items.size() > 0) {
                        try {
                            // Deletes only that resource's rows whose mark is empty, then saves
                            // the fresh ones, so marked rows survive and a column's cache is
                            // replaced rather than appended. A database error is printed and the
                            // loop goes on to the next column.
                            x.getDb(MyApplication.daoConfig).delete(InfoResult.InfoItem.class,
                                    WhereBuilder.b("resourceid", "=", items.get(0).getResourceId()).and("mark", "=", ""));
                            x.getDb(MyApplication.daoConfig).save(items);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The parsed results are shown even when saving failed.
                show(results);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.stopRefresh();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 每个栏目：一条栏目行 (infoId 为空, listType 为空) 加其信息；置顶信息进轮播 */
    private void show(List<InfoResult> results) {
        List<InfoResult.InfoItem> banners = new ArrayList<>();
        List<InfoResult.InfoItem> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (InfoResult r : results) {
            List<InfoResult.InfoItem> items = r.getInfos();
            // A result with no items adds neither a header nor banners.
            if (items == null || items.size() == 0) continue;
            // The header copies resource id, name and time from the column's first item; its empty
            // infoId and listType mark it as a header row.
            InfoResult.InfoItem header = new InfoResult.InfoItem();
            header.setInfoId("");
            header.setListType("");
            header.setInfoType("0");
            header.setResourceId(items.get(0).getResourceId());
            header.setResName(items.get(0).getResName());
            header.setTime(items.get(0).getTime());
            list.add(header);
            for (InfoResult.InfoItem item : items) {
                // Example: item A with topId 0 goes to the list, B with topId 3 goes to the
                // banner, and a later top item with B's infoId is skipped entirely, so top items
                // never appear in the list.
                if (item.getTopId() <= 0) list.add(item);
                else if (!ids.contains(item.getInfoId()) && ids.add(item.getInfoId())) banners.add(item);
            }
        }
        // With no top items the banner is cleared, so an earlier banner does not linger.
        if (banners.size() > 0) view.showBanner(banners);
        else view.clearBanner();
        view.showInfos(list);
    }
}
