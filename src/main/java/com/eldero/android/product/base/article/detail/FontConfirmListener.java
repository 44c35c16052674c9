/*
 * Positive button of the font size dialog; each instance keeps its fragment and forwards to
 * onFontConfirm, which saves the chosen index and rescales the page.
 */
package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;

/** 字号对话框确认按钮 */
 final class FontConfirmListener implements DialogInterface.OnClickListener {
	private final ArticleFragment owner;
	private FontConfirmListener(ArticleFragment owner){
		this.owner = owner;
	}
	public static DialogInterface.OnClickListener
	create(ArticleFragment owner){
		return new FontConfirmListener(owner);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.onFontConfirm(dialog, which);
	}
}
