/*
 * Fetches the subscribed-column list for a login id over xUtils HTTP and reports it through
 * LoadCallback. Each successful reply is saved raw in preferences under "mybookcates" before
 * parsing, so loadLocal can rebuild the same list later. parse turns the text into resources and
 * falls back to an empty list.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The signed-in user's subscribed columns (mybookcateslist.do), with the last reply kept under
 * "mybookcates" until deleteAll.
 */
public class SubscribeModel {

    public interface LoadCallback {
        void onLoaded(List<ColumnGroup.Resource> columns);

        void onError(String message);
    }

    public List<ColumnGroup.Resource> loadLocal() {
        return parse((String) PrefsUtil.get("mybookcates", ""));
    }

    public void requestMyList(String loginid, final LoadCallback callback) {
        RequestParams params = new RequestParams(ApiUrlBuilder.getInstance().getMyBookCatesListUrl(loginid));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Saved before parsing, so even a reply that parses to nothing becomes the cached
                // copy.
                PrefsUtil.put("mybookcates", result);
                callback.onLoaded(parse(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The throwable is dropped; the callback always gets the same server_error string.
                callback.onError(App.getAppContext().getString(R.string.server_error));
            }

            // A cancelled request reaches neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void deleteAll() {
        PrefsUtil.remove("mybookcates");
    }

    private List<ColumnGroup.Resource> parse(String json) {
        ColumnGroup group = new ColumnParser().parse(json, "");
        // Never returns null: a null group and a group without resources both give a new empty
        // list.
        return group == null || group.getResources() == null ? new ArrayList<ColumnGroup.Resource>() : group.getResources();
    }
}
