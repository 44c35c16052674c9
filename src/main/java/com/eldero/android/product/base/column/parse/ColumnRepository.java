/*
 * Keeps column Resource rows in the xUtils database and refreshes them from the server. Reads run
 * on the calling thread and report through ListCallback or ColumnListener, while single and bulk
 * saves run on a new thread and report nothing. Each fetch keeps the last pubtime per channel in
 * preferences under its own key prefix, sends it with the request, and rewrites the stored rows
 * only when the response carries a different pubtime. Exceptions are printed and swallowed, so a
 * read that fails calls no callback at all.
 */
package com.eldero.android.product.base.column.parse;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.parse.ColumnContract.ListCallback;
import com.eldero.android.product.base.column.parse.ColumnContract.LoadCallback;
import com.eldero.android.product.base.column.parse.ColumnGroup.Resource;
import com.eldero.android.product.base.sichuan.column.ColumnContract.ColumnCallback;
import com.eldero.android.product.base.sichuan.column.ColumnContract.ColumnListener;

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

public class ColumnRepository {

    /**
     * Left null when x.getDb throws in the constructor.
     */
    private DbManager db;

    public ColumnRepository() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channelId argument only picks the rows to delete; the saved resource keeps whatever
     * channelid it already holds.
     */
    private void saveResource(Resource resource, String channelId) {
        try {
            db.delete(Resource.class, WhereBuilder.b("resourceid", "=", resource.getResourceId()).and("channelid", "=", channelId));
            db.save(resource);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the channel's rows whose isShow is "1", then numbers the list by position: a
     * list of A, B, C is saved with orderid 0, 1, 2, which the ordered queries later sort by.
     */
    private void replaceChannelResources(String channelId, List<Resource> resources) {
        try {
            db.delete(Resource.class, WhereBuilder.b("channelid", "=", channelId).and("isShow", "=", "1"));
            for (int i = 0; i < resources.size(); i++) {
                resources.get(i).setOrderid(i);
            }
            db.save(resources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread for each call, so two quick calls can finish in either order, and the
     * caller gets no signal when the write is done.
     */
    public void saveResourceAsync(Resource resource, String channelId) {
        new Thread(() -> saveResource(resource, channelId)).start();
    }

    public void saveChannelAsync(List<Resource> resources, String channelId) {
        new Thread(() -> replaceChannelResources(channelId, resources)).start();
    }

    /**
     * Calls onLoaded even when findAll found no rows; onEmpty is never called here.
     */
    public void loadChildren(String parId, ListCallback callback) {
        try {
            List<Resource> resources = db.selector(Resource.class).where("parid", "=", parId)
                    .orderBy("orderid").findAll();
            callback.onLoaded(resources);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same query as loadChildren, but calls onEmpty when no row matches.
     */
    public void loadChildrenOrdered(String parId, ListCallback callback) {
        try {
            List<Resource> resources = db.selector(Resource.class).where("parid", "=", parId)
                    .orderBy("orderid").findAll();
            if (resources != null && resources.size() > 0)
                callback.onLoaded(resources);
            else
                callback.onEmpty();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * parId is matched against the channelid column, not parid. A non-empty showType also filters
     * isShow: with showType "1" only rows whose isShow is "1" come back.
     */
    public void loadChannelResources(String parId, String showType, ListCallback callback) {
        try {
            List<Resource> resources;
            if (showType != null && !"".equals(showType)) {
                resources = db.selector(Resource.class).where("channelid", "=", parId)
                        .and("isShow", "=", showType).orderBy("orderid").findAll();
            } else {
                resources = db.selector(Resource.class).where("channelid", "=", parId)
                        .orderBy("orderid").findAll();
            }
            if (resources != null && resources.size() > 0)
                callback.onLoaded(resources);
            else
                callback.onEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no orderBy, so rows come in database order. An empty result calls listener.onStart
     * instead of onColumnsLoaded.
     */
    public void queryChildren(String parId, ColumnListener listener) {
        try {
            List<Resource> resources = db.selector(Resource.class).where("parid", "=", parId).findAll();
            if (resources != null && resources.size() > 0)
                listener.onColumnsLoaded(resources);
            else
                listener.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadChannelResources, but matches parid and reports through ColumnListener.
     */
    public void queryChildrenByType(String parId, String showType, ColumnListener listener) {
        try {
            List<Resource> resources;
            if (showType != null && !"".equals(showType)) {
                resources = db.selector(Resource.class).where("parid", "=", parId).and("isShow", "=", showType).orderBy("orderid").findAll();
            } else {
                resources = db.selector(Resource.class).where("parid", "=", parId).orderBy("orderid").findAll();
            }
            if (resources != null && resources.size() > 0)
                listener.onColumnsLoaded(resources);
            else
                listener.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the selection stored under sourceId against a pool made of the rows under the three
     * target parents, read in that order. When nothing is selected yet, the first four pool rows,
     * or all of them if there are fewer, become the selection. Each selected row is then kept only
     * if a pool row has the same resourceName, from which it takes its lightappurl, and the result
     * replaces the rows under sourceId. The listener gets the selection and the pool, or onStart
     * when both are empty.
     */
    public void mergeChildren(String sourceId, String targetOneId, String targetTwoId, String targetThreeId, ColumnListener listener) {
        try {
            List<Resource> nodes = new ArrayList<>();
            List<Resource> sourceList = db.selector(Resource.class).where("parid", "=", sourceId).findAll();
            List<Resource> targetOneList = db.selector(Resource.class).where("parid", "=", targetOneId).orderBy("orderid").findAll();
            List<Resource> targetTwoList = db.selector(Resource.class).where("parid", "=", targetTwoId).orderBy("orderid").findAll();
            List<Resource> targetThreeList = db.selector(Resource.class).where("parid", "=", targetThreeId).orderBy("orderid").findAll();
            // xUtils' findAll gives null when no row matches
            if (sourceList == null) sourceList = new ArrayList<>();
            if (targetOneList != null) nodes.addAll(targetOneList);
            if (targetTwoList != null) nodes.addAll(targetTwoList);
            if (targetThreeList != null) nodes.addAll(targetThreeList);
            if (sourceList != null && sourceList.size() > 0 || nodes.size() > 0) {
                // Example: with six pool rows, rows 0 to 3 are moved to sourceId in both parid and
                // cateid. They are the same objects as in nodes, so the pool handed to the
                // listener shows the new parid as well.
                if (sourceList.size() == 0) {
                    // 没有已选项时，最多取前四项作为默认
                    if (nodes.size() < 4) {
                        for (int i = 0; i < nodes.size(); i++) {
                            nodes.get(i).setParid(sourceId);
                            nodes.get(i).setCateid(sourceId);
                        }
                        sourceList.addAll(nodes);
                    } else {
                        for (int i = 0; i < 4; i++) {
                            nodes.get(i).setParid(sourceId);
                            nodes.get(i).setCateid(sourceId);
                            sourceList.add(nodes.get(i));
                        }
                    }
                    // Saves the default selection right away, before the matching pass.
                    db.delete(Resource.class, WhereBuilder.b("parid", "=", sourceId));
                    db.save(sourceList);
                }
                // Defaults taken from nodes are the same objects and so always find themselves by
                // name. When nodes is empty the inner loop never runs, so no selected row is
                // removed.
                for (int i = 0; i < sourceList.size(); i++) {
                    for (int j = 0; j < nodes.size(); j++) {
                        if (sourceList.get(i).getResourceName().equals(nodes.get(j).getResourceName())) {
                            if (!sourceList.get(i).getLightappurl().equals(nodes.get(j).getLightappurl())) {
                                sourceList.get(i).setLightappurl(nodes.get(j).getLightappurl());
                            }
                            break;
                        }
                        // Reached only when the last pool row did not match either, which means no
                        // pool row matched.
                        if (j == nodes.size() - 1) {
                            // step back so the next child is not skipped
                            sourceList.remove(i--);
                        }
                    }
                    // Still true when the last element was just removed: with three items and the
                    // third removed, i steps back to 1, the new last index, so the save runs.
                    // Removing every item gives i of -1 against a size of 0, so the old rows are
                    // deleted and an empty list is saved.
                    if (i == sourceList.size() - 1) {
                        db.delete(Resource.class, WhereBuilder.b("parid", "=", sourceId));
                        db.save(sourceList);
                    }
                }
                listener.onColumnPairLoaded(sourceList, nodes);
            } else {
                listener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public List<Resource> findChildren(String parId) {
        try {
            List<Resource> resources = db.selector(Resource.class).where("parid", "=", parId)
                    .orderBy("orderid").findAll();
            if (resources != null && resources.size() > 0)
                return resources;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls callback.onSuccess only when the pubtime changed; an unchanged response calls neither
     * callback method.
     */
    public void fetchChannelCates(final String channelId, final ColumnCallback callback) {
        // Uses its own "channelcates_" key, so a pubtime stored by fetchCategories ("chancates_")
        // does not make this fetch look unchanged, nor the other way round. "0" is sent when
        // nothing is stored yet.
        final String oldpubtime = (String) PrefsUtil.get("channelcates_" + channelId, "0");
        String url = ApiUrlBuilder.getInstance().getCatesUrl(channelId, oldpubtime);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnGroup group = new ColumnParser().parse(result, channelId);
                String pubtime = group.getPubtime();
                // The new pubtime is stored before the database write, so if the write throws, the
                // next request still sends the new pubtime.
                if (pubtime != null && !pubtime.equals(oldpubtime)) {
                    PrefsUtil.put("channelcates_" + channelId, pubtime);
                    try {
                        db.delete(Resource.class, WhereBuilder.b("cateid", "=", channelId));
                        db.save(group.getResources());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(group.getResources());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("获取数据异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Unlike fetchChannelCates, it calls onLoaded on every successful response with the parsed
     * list, whether or not the pubtime changed; only the preference and database writes are
     * skipped when it did not. It uses the "cates_" key and the four-argument URL builder.
     */
    public void fetchCates(final String channelId, final LoadCallback callback) {
        final String oldpubtime = (String) PrefsUtil.get("cates_" + channelId, "0");
        String url = ApiUrlBuilder.getInstance().getCatesUrl(channelId, oldpubtime, "1", "");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnGroup group = new ColumnParser().parse(result, channelId);
                String pubtime = group.getPubtime();
                if (pubtime != null && !pubtime.equals(oldpubtime)) {
                    PrefsUtil.put("cates_" + channelId, pubtime);
                    try {
                        db.delete(Resource.class, WhereBuilder.b("cateid", "=", channelId));
                        db.save(group.getResources());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                callback.onLoaded(group.getResources());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取数据异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Keeps its pubtime under "chancates_" and calls onLoaded only when that pubtime changed; an
     * unchanged response calls no callback.
     */
    public void fetchCategories(final String channelId, final LoadCallback callback) {
        final String oldpubtime = (String) PrefsUtil.get("chancates_" + channelId, "0");
        String url = ApiUrlBuilder.getInstance().getChannelCatesUrl(channelId, oldpubtime);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnGroup group = new ColumnParser().parse(result, channelId);
                String pubtime = group.getPubtime();
                if (pubtime != null && !pubtime.equals(oldpubtime)) {
                    PrefsUtil.put("chancates_" + channelId, pubtime);
                    try {
                        // The channel's sub-columns are filed under cateid, so they are replaced too.
                        db.delete(Resource.class, WhereBuilder.b("channelid", "=", channelId).or("cateid", "=", channelId));
                        db.save(group.getResources());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    callback.onLoaded(group.getResources());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取数据异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads the "chancates_" pubtime that fetchCategories keeps, but never writes that key back.
     * When the pubtime differs, it stores the "spec" string of the first element of the response's
     * "resource" array under "service_spec".
     */
    public void fetchServiceSpec(final String channelId, final ColumnCallback callback) {
        final String oldpubtime = (String) PrefsUtil.get("chancates_" + channelId, "0");
        String url = ApiUrlBuilder.getInstance().getCatesUrl(channelId, oldpubtime);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnGroup group = new ColumnParser().parse(result, channelId);
                String pubtime = group.getPubtime();
                List<Resource> resources = new ArrayList<>();
                if (pubtime != null && !pubtime.equals(oldpubtime)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("resource");
                        JSONObject object = jsonArray.optJSONObject(0);
                        String spec = object.optString("spec");
                        PrefsUtil.put("service_spec", spec);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("获取数据异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
