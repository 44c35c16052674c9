package com.eldero.android.product.base.sichuan.guide.fragment;

/**
 * Hides the host fragment's top message when run. Instances come from of().
 */
final class ReloadTask implements Runnable {
    private final SichuanHomeFragment host;

    private ReloadTask(SichuanHomeFragment host) {
        this.host = host;
    }

    public static Runnable of(SichuanHomeFragment host) {
        return new ReloadTask(host);
    }

    @Override
    public void run() {
        host.hideTopMessage();
    }
}
