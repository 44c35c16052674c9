/*
 * One no-argument callback, onLoginSuccess, that returns nothing.
 */
package com.eldero.android.product.listener;

public interface UserListener {
    void onLoginSuccess();
}
