/*
 * Callback pair that reports success or failure of a data operation, with no payload.
 */
package com.eldero.android.product.base.sichuan.chuxing.data;

public interface DataCallback {

	void onSuccess();
	
	void onError();
}
