/*
 * Positive button of the download confirmation dialog; it binds the tapped URL when created, so
 * pressing it makes ArticleWebViewClient.openUrl dismiss the dialog and open that URL through an
 * ACTION_VIEW intent.
 */
package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;

/** webviewClient  link open*/
 final class UrlOpenListener implements DialogInterface.OnClickListener {
	private final ArticleWebViewClient owner;
	private final String url;
	private UrlOpenListener(ArticleWebViewClient owner,String url){
		this.owner = owner;
		this.url = url;
	}
	public static DialogInterface.OnClickListener
	create(ArticleWebViewClient owner,String url){
		return new UrlOpenListener(owner,url);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.openUrl(this.url,dialog,which);
	}
}
