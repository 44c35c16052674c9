/*
 * Base activity and fragments call initViews before attaching their presenter.
 */
package com.eldero.android.platform.base;

public interface BaseView {
    /**
     * 通用的初始化方法，在视图注入后调用
     */
    void initViews();
}
