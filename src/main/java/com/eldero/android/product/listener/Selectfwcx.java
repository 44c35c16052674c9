/*
 * Callback pair that ListenerManager invokes through its chuxing and gongkai forwarders.
 */
package com.eldero.android.product.listener;

public interface Selectfwcx {
    void chuxing();
    void gongkai();
}
