package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.base.article.ArticleJsBridge;

 class ArticleWebViewClient extends WebViewClient {
 	final ArticleFragment fragment;
 	ArticleWebViewClient
(ArticleFragment fragment){
		this.fragment = fragment;
	}
	/**
     * 拦截页面内链接：js调用、文件下载确认、其余非图片链接交给系统打开
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	if(url.startsWith("js://")){//js调转方法，通过约定好的规则在android端暴露方法
    		Uri uri = Uri.parse(url);
    	     // Missing query parameters reach the bridge as null.
    	     new ArticleJsBridge(this.fragment.getActivity()).handleCall(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
    	}else if(url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")||url.endsWith(".pdf")||url.endsWith(".xlsx")
				||url.endsWith(".docx")||url.endsWith(".pptx")||url.endsWith(".rar")||url.endsWith(".zip")){
    		new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure,UrlOpenListener.create(this,url)).setNegativeButton(R.string.cancle,DownloadCancelListener.getInstance()).show();

		} else if(!url.endsWith("jpg")&&!url.endsWith("png")){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.fragment.startActivity(intent);
		}
		// Returning true for every url means the WebView never navigates itself; image links do
		// nothing.
		return true;
	}
	@Override
	public void onPageFinished(final WebView view, String url) {
		 super.onPageFinished(view, url);
		 // Runs on every finished page, including redirects.
		 this.fragment.webView.loadUrl("javascript:doZoom('"+ this.fragment.fontSizeValue+"')");
	}
	/**用于系统文件的下载，系统不支持打开的文件*/
	final void openUrl(String url, DialogInterface dialog,int which){
		// The dialog is closed before the viewer is launched.
		dialog.dismiss();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.fragment.startActivity(intent);
	}
	/**隐藏文件下载的dialog*/
	static void hideDialog(DialogInterface dialog,int which){
		dialog.dismiss();
	}
};
