/*
 * One no-argument callback, onSubscribe, that returns nothing.
 */
package com.eldero.android.product.listener;

public interface SubscribeListener {
    void onSubscribe();
}
