/*
 * Presenter contract; base screens call attach with themselves after initViews.
 */
package com.eldero.android.platform.base;

public interface Presenter <T extends BaseView>{
    void attach(T view);
}
