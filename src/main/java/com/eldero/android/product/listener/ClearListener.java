/*
 * Callback that ListenerHub.clear invokes on the registered listener.
 */
package com.eldero.android.product.listener;

public interface ClearListener {
    void onClear();
}
