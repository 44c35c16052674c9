/*
 * Turns a picture tap in an article page into an InfoItem and opens PhotoBrowseActivity with it;
 * execute only forwards to handleCall.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;

import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

/**
 * 文章页图片点击（js://webview?arg1=图片列表&arg2=当前图片&arg3=来源;标题）：打开图集浏览
 */
public class ArticleJsBridge {
    private final Activity activity;

    public ArticleJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param list 页面内全部图片地址，以";"结尾分隔
     * @param src  被点击的图片
     * @param meta "来源;标题"
     */
    public void handleCall(String list, String src, String meta) {
        InfoResult.InfoItem item = new InfoResult.InfoItem();
        // A null or empty list falls back to the tapped image alone.
        String images = list == null || "".equals(list) ? src : list;
        // Trailing semicolons are dropped and the rest become commas: "a.jpg;b.jpg;" gives
        // "a.jpg,b.jpg".
        item.setImageurl(images.replaceAll(";+$", "").replace(";", ","));
        // The split is at the first semicolon; without one, source and title stay unset.
        if (meta != null && meta.contains(";")) {
            item.setSource(meta.substring(0, meta.indexOf(";")));
            item.setInfotitle(meta.substring(meta.indexOf(";") + 1));
        }
        PhotoBrowseActivity.start(activity, item, "");
    }

    public void execute(String list, String src, String meta) {
        handleCall(list, src, meta);
    }
}
