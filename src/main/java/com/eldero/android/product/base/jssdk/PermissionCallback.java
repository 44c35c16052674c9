/*
 * Adapts WebViewFragment to an RxJava Action1. Each emitted value is cast to Boolean and passed to
 * the fragment, so a value of any other type throws ClassCastException.
 */
package com.eldero.android.product.base.jssdk;

/**
 * Forwards each value passed to call() to owner.onPermissionResult.
 */
final class PermissionCallback implements rx.functions.Action1 {
    private final WebViewFragment owner;

    private PermissionCallback(WebViewFragment owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(WebViewFragment owner) {
        return new PermissionCallback(owner);
    }

    @Override
    public void call(Object o) {
        owner.onPermissionResult((Boolean) o);
    }
}
