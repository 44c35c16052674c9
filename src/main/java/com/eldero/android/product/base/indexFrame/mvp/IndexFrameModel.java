/*
 * Loads the home channel list from the local database or from the server. loadFromDb reads every
 * stored HomeItem. requestChannels fetches the ApiUrlBuilder URL through xUtils http and checks
 * the response flag against the one kept in preferences under "first_flag". When they differ, it
 * replaces the stored channels and passes the new list on. Both paths share the DbManager opened
 * in the constructor.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFrameModel {
    private org.xutils.common.Callback.Cancelable request;
    private DbManager db;

    public IndexFrameModel() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地数据库加载频道列表
     */
    public void loadFromDb(IndexFrameContract.ChannelLoadCallback callback) {
        try {
            List<HomeItem> homeItems = db.selector(HomeItem.class).findAll();
            if (homeItems != null && homeItems.size() > 0) {
                callback.onLoaded(homeItems);
            } else {
                callback.onEmpty();
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database error is also reported as onEmpty, so the caller cannot tell it apart
            // from an empty table.
            callback.onEmpty();
        }
    }

    /**
     * 请求频道列表
     */
    public void requestChannels(IndexFrameContract.ChannelCallback callback) {
        String url = ApiUrlBuilder.getInstance().getFirstUrl();
        request(url, callback);
    }

    public void request(String url, IndexFrameContract.ChannelCallback callback) {
        RequestParams params = new RequestParams(url);
        request = x.http().get(params, new org.xutils.common.Callback.CommonCallback<ChannelResponse>() {
            @Override
            public void onSuccess(ChannelResponse result) {
                String flag = result.getFlag();
                // Defaults to "0" when nothing is stored yet. Example: with "0" stored and "3"
                // from the server, the table is replaced and "3" is stored; a later response with
                // "3" again skips the whole block.
                String first_flag = (String) PrefsUtil.get("first_flag", "0");
                // the cached channels are replaced only when the server flag changed
                if (flag != null && !flag.equals(first_flag)) {
                    try {
                        // Deletes every HomeItem row first, so the table ends up holding only the
                        // latest server list.
                        db.delete(HomeItem.class);
                        db.saveOrUpdate(result.getChannels());
                        // stored only after the save, so a failed save is redone on the next response
                        PrefsUtil.put("first_flag", flag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Runs even if the database step threw. When the flag is null or unchanged, no
                    // callback method is called at all.
                    callback.onChannels(result.getChannels());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取数据异常");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
