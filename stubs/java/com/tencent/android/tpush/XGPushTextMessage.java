/* Stand-in for Tencent XG push (served by no registry): a pass-through message; the app reads none of its members. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
