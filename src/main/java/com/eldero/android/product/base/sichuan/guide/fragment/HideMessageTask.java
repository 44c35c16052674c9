/*
 * Runnable that calls hideTopMessage on the given SichuanHomeFragment when it runs. Because the
 * constructor is private, instances come only from the of factory.
 */
package com.eldero.android.product.base.sichuan.guide.fragment;

final class HideMessageTask implements Runnable {
    private final SichuanHomeFragment host;

    private HideMessageTask(SichuanHomeFragment host) {
        this.host = host;
    }

    public static Runnable of(SichuanHomeFragment host) {
        return new HideMessageTask(host);
    }

    @Override
    public void run() {
        host.hideTopMessage();
    }
}
