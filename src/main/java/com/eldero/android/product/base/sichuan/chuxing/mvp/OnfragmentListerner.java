/*
 * Declares two no-argument callbacks, onstop and onresum, for an implementer to handle.
 */
package com.eldero.android.product.base.sichuan.chuxing.mvp;

public interface OnfragmentListerner {
    public void onstop();

    public void onresum();
}
