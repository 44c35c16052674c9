/*
 * Supplies message items from two sources: a local xUtils database of InfoItem rows marked "m",
 * and a network fetch whose reply MessageParser splits into groups. The fetch flattens the groups
 * into one list for the caller and stores the reply flag in preferences under "message" for the
 * next request. On a refresh it also rewrites the cached rows.
 */
package com.eldero.android.product.base.message.list;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Title: 消息分类列表数据
 */

public class MessageRepository {

    /**
     * Opened in the constructor from MyApplication.daoConfig and used for both local loading and
     * caching.
     */
    private DbManager database;

    public MessageRepository() {
        try {
            database = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void loadLocalMessages(MessageContract.LocalCallback callback){
        try {
            // Only rows with mark "m" are read, newest sendtime first.
            List<InfoResult.InfoItem> infos = database.selector(InfoResult.InfoItem.class).where("mark","=", "m").orderBy("sendtime",true).findAll();
            // The callback fires only when rows exist; an empty table or a DbException produces no
            // call.
            if (infos != null && infos.size() > 0) {
                callback.onLocalLoaded(infos);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void fetchMessages(String sendtime,final int flag,final MessageContract.FetchCallback callback){

        // The flag saved from the last successful fetch is sent with the request. A successful
        // fetch replaces it with the first group's flag.
        String messageflag = (String) PrefsUtil.get("message", "0");
        // messageflag is "0" until a successful fetch has stored one.
        String pushInfoListUrl = ApiUrlBuilder.getInstance().getPushInfoListUrl(sendtime,messageflag,flag);
        RequestParams params = new RequestParams(pushInfoListUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MessageParser parser = new MessageParser();
                // parse never returns null, so only its size decides between the two branches
                // below.
                List<InfoResult> inforesult = parser.parse(result);

                // A reply that parses to no groups gives an empty list.
                if (inforesult != null && inforesult.size() > 0) {
                    PrefsUtil.put("message", inforesult.get(0).getFlag());
                    List<InfoResult.InfoItem> infos = null;
                    List<InfoItem> allInfos = new ArrayList<>();
                    // For a refresh with groups of 2, 0 and 3 items, the first group deletes the
                    // "m" rows and saves 2, the empty one is skipped, the third saves 3 without
                    // deleting, and the caller receives 5 items.
                    for (InfoResult res : inforesult) {
                        infos = res.getInfos();
                        // Only flag 1 (refresh) writes to the cache. The first non-empty group
                        // deletes all "m" rows before saving its own items.
                        if (infos.size() > 0 && flag == 1) {
                            // A DbException in one group is printed and skipped, and that group's
                            // items are still added to the list passed to the caller.
                            try {
                                //删除消息
                                if (allInfos.isEmpty()) database.delete(InfoResult.InfoItem.class,
                                        WhereBuilder.b("mark", "=", "m"));
                                //保存消息
                                database.save(infos);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        allInfos.addAll(infos);
                    }
                    callback.onSuccess(allInfos);
                } else {
                    callback.onSuccess(new ArrayList<InfoItem>());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network failure reports the same localized server_error text.
                callback.onError(App.getAppContext().getString(R.string.server_error));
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
