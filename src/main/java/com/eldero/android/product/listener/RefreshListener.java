/*
 * Callback that ListenerHub.refresh invokes on the registered listener.
 */
package com.eldero.android.product.listener;

public interface RefreshListener {
    void onRefresh();
}
