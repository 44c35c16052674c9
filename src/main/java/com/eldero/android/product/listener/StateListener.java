/*
 * A pair of callbacks fired by ListenerHub.notifyShow and notifyHide, one each.
 */
package com.eldero.android.product.listener;

public interface StateListener {
    void onShow();
    void onHide();
}
