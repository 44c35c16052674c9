package com.eldero.android.product.base.infolist.adapter;

import android.view.View;

import com.eldero.android.product.base.infolist.data.InfoResult;

/**
 * Holds one article so that a click opens it through the adapter's notifyResourceClick, passing the
 * clicked view along.
 */
final class ArticleClickListener implements View.OnClickListener {
    private final InfoListAdapter host;
    private final InfoResult.InfoItem article;

    private ArticleClickListener(InfoListAdapter adapter, InfoResult.InfoItem article) {
        this.host = adapter;
        this.article = article;
    }

    public static View.OnClickListener create(InfoListAdapter adapter, InfoResult.InfoItem article) {
        return new ArticleClickListener(adapter, article);
    }

    @Override
    public void onClick(View v) {
        this.host.notifyResourceClick(this.article, v);
    }
}
