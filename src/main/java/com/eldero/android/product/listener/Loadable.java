/*
 * Single-method interface exposing a no-argument refresh call to its implementers.
 */
package com.eldero.android.product.listener;

public interface Loadable {
    void refresh();
}
