/* Stand-in for Tencent XG push (served by no registry): a shown notification; the app reads none of its members. */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
