/*
 * Dialog click listener that forwards each click, with the dialog and button index unchanged, to
 * the logout method of the fragment passed to create; the listener keeps that fragment for as long
 * as the dialog holds it.
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.mine;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener{

    private final MineFragment fragment;

    private LogoutConfirmListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(MineFragment fragment) {
        return new LogoutConfirmListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.logout(dialogInterface, which);
    }
}
