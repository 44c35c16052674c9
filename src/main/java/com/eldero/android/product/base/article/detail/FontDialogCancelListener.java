/*
 * One stateless shared cancel handler for the font size dialog; it only dismisses the dialog, so
 * fontPos and the saved preference stay unchanged.
 */
package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;

/**
 * 字号对话框取消按钮
 */
final class FontDialogCancelListener implements DialogInterface.OnClickListener {
	private final static FontDialogCancelListener
			INSTANCE = new FontDialogCancelListener();
	private FontDialogCancelListener(){
	}
	public static DialogInterface.OnClickListener getInstance(){
		return INSTANCE;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArticleFragment.hideDialog(dialog, which);
	}
}
