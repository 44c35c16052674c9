/*
 * Outcome of a praise request: success, praise details, or failure message.
 */
package com.eldero.android.product.base.praise;

/**
 * 点赞结果回调
 */
public interface PraiseCallback {
    void onPraised();

    void onPraiseInfo(PraiseInfo praiseInfo);

    void onFailed(String msg);
}
