/*
 * Supplies info-list data from two sources: an xUtils database table of InfoItem rows, and HTTP
 * GET requests made through xUtils. Cache reads are synchronous and return lists directly, while
 * fetchDetail, fetchList and fetchManuscripts run asynchronously and report through an
 * InfoListContract.InfoListCallback. fetchList also keeps two values per resource in PrefsUtil: a
 * paging anchor that it sends with the next request, and the last known article count that it uses
 * to report new articles. On first-page loads fetchList replaces each resource's cached rows. The
 * cache methods and fetchList share the one DbManager opened in the constructor.
 */
package com.eldero.android.product.base.infolist.data;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信息列表数据仓库
 */
public class InfoRepository {

    /**
     * Shared by the cache reads and by fetchList's cache write; it stays null if opening the
     * database fails in the constructor.
     */
    private DbManager db;

    public InfoRepository() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // ==================== 缓存操作 ====================

    /**
     * 从缓存批量查询（多个栏目id以逗号分隔）
     */
    public List<InfoResult.InfoItem> queryCachedByIds(String resourceIds) {
        // Ids are used exactly as split, so "12,34" runs two queries, one for "12" and one for
        // "34", and their rows are appended in that order.
        String[] idArray = resourceIds.split(",");
        List<InfoResult.InfoItem> allResults = new ArrayList<>();
        for (String id : idArray) {
            try {
                // Only list rows with an empty mark are read, sorted by highest topid first and
                // then by lowest orderid, at most ApiConfig.columnListCount rows per id.
                List<InfoResult.InfoItem> dbResults = db.selector(InfoResult.InfoItem.class)
                        .where("resourceid", "=", id)
                        .and("mark", "=", "")
                        .orderBy("topid", true)
                        .orderBy("orderid", false)
                        .limit(ApiConfig.columnListCount)
                        .findAll();
                if (dbResults != null && dbResults.size() > 0) {
                    allResults.addAll(dbResults);
                }
            } catch (DbException e) {
                // A failing id is only logged and skipped, and the rows of the other ids are still
                // returned.
                e.printStackTrace();
            }
        }
        return allResults;
    }

    /**
     * 从缓存查询
     */
    public List<InfoResult.InfoItem> queryCachedLimit(String resourceId, int limit) {
        // Stays null if the query throws, so callers must cope with a null list.
        List<InfoResult.InfoItem> dbResults = null;
        try {
            // Same filter and sort order as queryCachedByIds, but for one resource and with the
            // caller's row limit.
            dbResults = db.selector(InfoResult.InfoItem.class)
                    .where("resourceid", "=", resourceId)
                    .and("mark", "=", "")
                    .orderBy("topid", true)
                    .orderBy("orderid", false)
                    .limit(limit)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbResults;
    }

    // ==================== 网络请求 ====================

    /**
     * 网络请求详情
     */
    public void fetchDetail(String infoId, String resourceId, InfoListContract.InfoListCallback callback) {
        String url = ApiUrlBuilder.getInstance().getInfoDetailUrl(infoId, resourceId);
        RequestParams params = new RequestParams(url);
        // The request is asynchronous, so this method returns at once and the result arrives later
        // on the callback.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InfoParser parser = new InfoParser();
                // parseDetail never returns null, so even an unparsable body reaches
                // onDetailLoaded as an item holding default field values.
                InfoResult.InfoItem item = parser.parseDetail(result);
                callback.onDetailLoaded(item);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The throwable is dropped, and the callback only learns that the request failed.
                callback.onError("");
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }

    /**
     * 网络请求列表数据
     */
    public void fetchList(String resourceId, String topId, String orderId,
                          String time, int type, int pageSize,
                          InfoListContract.InfoListCallback callback) {
        // 取锚点
        String lastId = (String) PrefsUtil.get("infolist_" + resourceId, "0");

        // Sends the anchor saved by the previous successful fetch for this resource, or "0" the
        // first time, together with the paging arguments.
        String url = ApiUrlBuilder.getInstance().getInfoListUrl(
                resourceId, topId, orderId, time, lastId, type, pageSize);
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InfoParser parser = new InfoParser();
                List<InfoResult> results = parser.parseResults(result);
                // An empty result, for example after a parse failure, ends here without any
                // callback, so the presenter hears of neither success nor error.
                if (results == null || results.size() == 0) return;
                // An error answer ("modecode") parses to one result without items.
                if (results.get(0).getInfos() == null) {
                    callback.onError("");
                    return;
                }

                // 保存锚点
                PrefsUtil.put("infolist_" + resourceId, results.get(0).getFlag());

                // 新文章计数
                if (results.size() == 1) {
                    // Counting happens only for a single-resource response, because the stored
                    // count is keyed by the requested resourceId.
                    InfoResult resultItem = results.get(0);
                    // The previous count defaults to 0, and a previous count of 0 suppresses any
                    // report, so the first load only records the count.
                    int oldNum = (int) PrefsUtil.get("infolist_num_" + resourceId, 0);
                    String newNumStr = resultItem.getInfoNum();
                    if (newNumStr != null && !"".equals(newNumStr)) {
                        int newNum = Integer.parseInt(newNumStr);
                        // The new count is stored before the comparison, so each report covers
                        // only the change since the last successful fetch.
                        PrefsUtil.put("infolist_num_" + resourceId, newNum);
                        // For example, an old count of 20 and a new count of 23 report "3", a new
                        // count of 35 reports "10+", and a drop or no change reports nothing.
                        if (oldNum != 0 && newNum - oldNum > 0 && newNum - oldNum <= 10) {
                            callback.onNewCount("" + (newNum - oldNum));
                        } else if (oldNum != 0 && newNum - oldNum > 10) {
                            callback.onNewCount("10+");
                        }
                    }
                }

                // 第一页时写入缓存
                List<InfoResult.InfoItem> allItems = new ArrayList<>();
                // Items of every resource are gathered into one list, in response order, for
                // onListLoaded.
                for (InfoResult r : results) {
                    List<InfoResult.InfoItem> items = r.getInfos();
                    // Type 1 is the first page, and only then is the cache rewritten; a resource
                    // with no items leaves its cached rows untouched.
                    if (items.size() > 0 && type == 1) {
                        try {
                            // Deleting the resource's list rows before saving keeps the cache to
                            // the latest first page, so old pages do not pile up; rows with a
                            // non-empty mark are kept.
                            db.delete(InfoResult.InfoItem.class,
                                    WhereBuilder.b().and("resourceid", "=", items.get(0).getResourceId())
                                            .and("mark", "=", ""));
                            db.save(items);
                        } catch (DbException e) {
                            // A database failure is only logged, and the items are still delivered
                            // to the callback.
                            e.printStackTrace();
                        }
                    }
                    allItems.addAll(items);
                }
                callback.onListLoaded(allItems);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("");
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }

    /**
     * 获取栏目中的稿件
     */
    public void fetchManuscripts(String channelId, String pageNumber,
                                  InfoListContract.InfoListCallback callback) {
        String url = ApiUrlBuilder.getInstance().getChannelManuscriptUrl(channelId, pageNumber);
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The data value is read as a string and parsed again as an array; a missing
                    // key gives an empty string, which fails to parse and leads to onError.
                    JSONArray dataArray = new JSONArray(jsonObject.optString("data"));
                    List<InfoResult.InfoItem> items = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        InfoResult.InfoItem bean = new InfoResult.InfoItem();
                        JSONObject info = dataArray.getJSONObject(i);
                        // Each manuscript's metadata string holds an array whose first element
                        // carries another metadata string, and that string is the array of
                        // name/value pairs, so parsing takes two steps.
                        JSONArray metadataArray = new JSONArray(
                                new JSONArray(info.optString("metadata")).getJSONObject(0).optString("metadata"));
                        for (int j = 0; j < metadataArray.length(); j++) {
                            // The value of an entry whose name contains 来源 becomes the source, and
                            // when several entries match, the last one wins.
                            if (metadataArray.getJSONObject(j).optString("metadataName").contains("来源")) {
                                bean.setSource(metadataArray.getJSONObject(j).optString("metadataValue"));
                            }
                        }
                        bean.setInfoId(info.optString("manuscriptId"));
                        bean.setResourceId(info.optString("channelId"));
                        bean.setInfotitle(info.optString("title"));
                        bean.setSubTilte(info.optString("subTitle"));
                        bean.setTitleSubtext(info.optString("keyword"));
                        // The service's url goes into contentUrl rather than url, and
                        // publishedTime goes into sendtime.
                        bean.setContentUrl(info.optString("url"));
                        bean.setSendtime(info.optString("publishedTime"));
                        bean.setTime(info.optString("createdTime"));
                        // Manuscripts get list type "1", and their mark stays unset; this method
                        // does not write them to the cache.
                        bean.setListType("1");
                        // A related-resource string of exactly "[]" means there is no image;
                        // otherwise the first entry's fileStaticUrl becomes the image.
                        if (!info.optString("manuscriptRelatedRes").equals("[]")) {
                            JSONArray arrayimg = new JSONArray(info.optString("manuscriptRelatedRes"));
                            JSONObject object = arrayimg.getJSONObject(0);
                            if (object != null) {
                                bean.setImageurl(object.optString("fileStaticUrl"));
                            }
                        }
                        items.add(bean);
                    }
                    callback.onListLoaded(items);
                } catch (JSONException e) {
                    // Any JSON error drops the whole page and reports an error, so no partial list
                    // is delivered.
                    e.printStackTrace();
                    callback.onError("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("");
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
}
