/* Stand-in for Tencent XG push (served by no registry): a clicked notification. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra("action_type", 0);
        customContent = intent.getStringExtra("custom_content");
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
