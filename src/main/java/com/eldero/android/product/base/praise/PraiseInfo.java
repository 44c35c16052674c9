package com.eldero.android.product.base.praise;

/**
 * 点赞信息
 */
public class PraiseInfo {
}
