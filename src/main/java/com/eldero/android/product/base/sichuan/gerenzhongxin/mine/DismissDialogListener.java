/*
 * One shared, stateless click listener whose only action is dismissing the dialog it is attached
 * to; getInstance hands out that single instance, so every dialog can use it regardless of which
 * button or index it fires for.
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.mine;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
