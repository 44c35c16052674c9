/*
 * Lets SplashActivity's handlePermissionResult be passed wherever an RxJava Action1<Boolean> is
 * expected. Instances come only from create, and each call passes the granted flag straight
 * through.
 */
package com.eldero.android.product.base.splash;

import rx.functions.Action1;

/**
 * Forwards each permission result to owner.handlePermissionResult.
 */
final class PermissionAction implements Action1<Boolean> {
    private final SplashActivity owner;

    private PermissionAction(SplashActivity owner) {
        this.owner = owner;
    }

    public static Action1<Boolean> create(SplashActivity owner) {
        return new PermissionAction(owner);
    }

    @Override
    public void call(Boolean granted) {
        owner.handlePermissionResult(granted);
    }
}
