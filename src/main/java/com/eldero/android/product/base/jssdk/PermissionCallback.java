package com.eldero.android.product.base.jssdk;

/**
 * Forwards each value passed to a() to owner.onPermissionResult.
 */
final class PermissionCallback implements rx.b.b {
    private final WebViewFragment owner;

    private PermissionCallback(WebViewFragment owner) {
        this.owner = owner;
    }

    public static rx.b.b create(WebViewFragment owner) {
        return new PermissionCallback(owner);
    }

    @Override
    public void a(Object o) {
        // The value must be a Boolean, or the cast throws.
        owner.onPermissionResult((Boolean) o);
    }
}
