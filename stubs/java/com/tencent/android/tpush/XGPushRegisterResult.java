/* Stand-in for Tencent XG push (served by no registry): a registration result; the app reads none of its members. */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
