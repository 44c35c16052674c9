/*
 * Loads column article lists from a local xUtils SQLite cache and from the server, and fetches
 * article detail and congestion data. The network methods each build a URL through BaseRequestUrl
 * and issue an asynchronous xUtils GET. They parse the body with InfoListParserJson and report
 * through the caller's callback. requestInfoList joins the two sides: when type is 1 it replaces
 * the cached rows that queryInfoList and queryInfoListbyids later read. It also keeps a per-column
 * flag and item count in PrefsUtil between calls.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.sichuan.chuxing.mvp.SCInfoListchuxingConstract;
import com.eldero.android.product.base.sichuan.chuxing.mvp.YongduEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoListModel {

    /**
     * Opened once in the constructor and stays null if opening throws; every cache query and write
     * in this class goes through it.
     */
    private DbManager mDbManager;

    public InfoListModel() {
        try {
            mDbManager = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取栏目缓存数据
     */
    public List<InfoResult.InfoItem> queryInfoList(String resourceId, int pagesize) {
        // Null is returned when the query throws a DbException, so callers see null rather than an
        // empty list in that case.
        List<InfoResult.InfoItem> infoList = null;
        try {
            // Only rows marked "c" are read, which is the mark the parser gives list items; larger
            // topid values come first, then ascending orderid, capped at pagesize rows.
            infoList = mDbManager.selector(InfoResult.InfoItem.class).where("resourceid", "=", resourceId)
                    .and("mark", "=", "c").orderBy("topid",true).orderBy("orderid", false).limit(pagesize).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * 读取（多个）栏目缓存数据
     */
    public List<InfoResult.InfoItem> queryInfoListbyids(String resourceIds) {
        // The ids are comma separated, e.g. "12,15" queries column 12 then column 15 and appends
        // their rows in that order; each column is capped at BaseConfig.COLUMNWITH_LIST_COUNT
        // rows, so the total can reach that cap times the number of ids.
        String[] ids=resourceIds.split(",");
        List<InfoResult.InfoItem> list =new ArrayList<>();
        List<InfoResult.InfoItem> infoList = null;
        for (int i=0;i<ids.length;i++){
            String resourceId=ids[i];
            try {
                infoList = mDbManager.selector(InfoResult.InfoItem.class).where("resourceid", "=", resourceId)
                        .and("mark", "=", "c").orderBy("topid",true).orderBy("orderid", false).limit(BaseConfig.COLUMNWITH_LIST_COUNT).findAll();
                if(infoList!=null&&infoList.size()>0){
                    list.addAll(infoList);
                }
            } catch (DbException e) {
                // A column whose query throws is skipped and the remaining ids are still queried,
                // so the returned list may cover only some columns.
                e.printStackTrace();
            }
        }

        return list;
    }


    /**
     * 网络请求栏目数据
     */
    public void requestInfoList(final String resourceId, String topId, String orderId, String time, final int type,
                                final int page, final InfoListContract.InfoListCallback callback) {
        // 请求时带上次存储的flag，请求成功后存储新值
        String oldFlag = (String) PrefsUtil.get("infolist_" + resourceId, "0");
        // The stored flag defaults to "0" when this column has never had a successful response.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topId, orderId, time, oldFlag, type,
                page);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // When parsing yields an empty list, neither onListLoaded nor onError is called.
                List<InfoResult> list = new InfoListParserJson().parserInfo(result);
                if (null != list && list.size() > 0) {
                    // Only the first result's flag is kept; the parser copies the same top-level
                    // flag into every result of one response.
                    PrefsUtil.put("infolist_" + resourceId, list.get(0).getFlag());
                    // Unread counts are tracked only when the response holds exactly one column.
                    if (list.size() == 1) {
                        InfoResult infoListEntity = list.get(0);
                        int oldInfonum = (int) PrefsUtil.get("infolist_num_" + resourceId, 0);
                        String infonum = infoListEntity.getInfoNum();
                        if (null != infonum && !"".equals(infonum)) {
                            int newInfonum = Integer.parseInt(infonum);
                            PrefsUtil.put("infolist_num_" + resourceId, newInfonum);
                            // The stored and new counts are compared. With a stored 20, a new 25
                            // reports "5" and a new 35 reports "10+". A stored 0 or a count that
                            // did not grow reports nothing. The new count is saved before the
                            // check in every case.
                            if (oldInfonum != 0 && newInfonum - oldInfonum > 0 && newInfonum - oldInfonum <= 10) {
                                callback.onNewCount("" + (newInfonum - oldInfonum));
                            } else if (oldInfonum != 0 && newInfonum - oldInfonum > 10) {
                                callback.onNewCount("10+");
                            }
                        }
                    }
                    List<InfoResult.InfoItem> newList = new ArrayList<>();
                    for (InfoResult entity : list) {
                        List<InfoResult.InfoItem> infoList = entity.getInfos();
                        // Only type 1 replaces the cache; the delete uses the first item's
                        // resource id, which the parser copies into every item of a column.
                        if (infoList.size() > 0 && type == 1) {
                            // 删除该栏目下的缓存数据后保存新数据
                            try {
                                mDbManager.delete(InfoResult.InfoItem.class,
                                        WhereBuilder.b().and("resourceid", "=", infoList.get(0).getResourceId()).and("mark", "=", "c"));
                                // Deleting before saving leaves only the latest batch for this
                                // column rather than stacking new rows on old ones.
                                mDbManager.save(infoList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Items are passed on to the view even when the cache write fails or type
                        // is not 1.
                        newList.addAll(infoList);
                    }
                    // 服务器获取数据成功后回调到view层去处理
                    callback.onListLoaded(newList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network failure is reported with the same fixed message, while
                // cancellation and completion are left empty.
                callback.onError("服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求详情页数据
     */
    public void requestInfoDetail(String resourceid, String titleid, final InfoListContract.InfoListCallback callback) {
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parser always returns an item object, so the view receives one even if the
                // body could not be parsed, with default field values.
                InfoResult.InfoItem infoEntity = new InfoListParserJson().parserInfodetail(result);
                callback.onDetailLoaded(infoEntity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求拥堵数据
     */
    public void requestYongdu( final SCInfoListchuxingConstract.RequestDataCallback callback) {
        String url = BaseRequestUrl.getInstance().getYongdulUrl();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The list is empty when the body cannot be parsed, and it is still delivered
                // through the success callback.
                List<YongduEntity> infoEntity = new InfoListParserJson().parserYongdu(result);
                callback.requestSuccessyongdu(infoEntity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailyongdu("服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
