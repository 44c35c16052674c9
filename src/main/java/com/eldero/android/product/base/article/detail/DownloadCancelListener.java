/*
 * One stateless shared cancel handler for the download confirmation dialog; it only dismisses the
 * dialog through ArticleWebViewClient.hideDialog.
 */
package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;

/**文件下载对话框取消按钮*/
final class DownloadCancelListener implements DialogInterface.OnClickListener {
	private final static DownloadCancelListener
			INSTANCE = new DownloadCancelListener();
	private DownloadCancelListener(){
	}
	public static DialogInterface.OnClickListener getInstance(){
		return INSTANCE;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArticleWebViewClient.hideDialog(dialog,which);
	}
}
