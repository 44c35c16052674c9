/*
 * Item handler for the font dialog's single-choice list; it passes the tapped index to
 * onFontSelected, which keeps it as a tentative choice until confirm.
 */
package com.eldero.android.product.base.article.detail;

import android.content.DialogInterface;

/**
 * 字号选项点击
 */
final class FontSizeListener implements DialogInterface.OnClickListener {
	private final ArticleFragment owner;
	private FontSizeListener(ArticleFragment owner){
		this.owner = owner;
	}
	public static DialogInterface.OnClickListener
	create(ArticleFragment owner){
		return new FontSizeListener(owner);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onFontSelected(dialog, which);
	}
}
