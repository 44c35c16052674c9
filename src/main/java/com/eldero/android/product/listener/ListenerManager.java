/*
 * Keeps one registered callback of each kind in an enum singleton and forwards notify calls to it.
 * Each setter replaces the previous listener, so only the most recent registrant receives later
 * events.
 */
package com.eldero.android.product.listener;

import com.eldero.android.product.base.sichuan.chuxing.mvp.OnfragmentListerner;

public enum ListenerManager {

    /**
     * The only instance, so every caller shares the same registered listeners.
     */
    INSTANCE;

    private UserListener mUserListener;//用户

    private SubscribeListener mSubscribeListener;//订阅

    private OnfragmentListerner onfragmentListerner;

    private Selectfwcx selectfwcx;

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.mSubscribeListener = subscribeListener;
    }

    /**
     * Requires setSubscribeListener to have been called first; unlike onStop or chuxing, this does
     * not skip an unset listener.
     */
    public void subscribeNotify() {
        this.mSubscribeListener.onSubscribe();
    }

    public void setUserListener(UserListener mUserListener) {
        this.mUserListener = mUserListener;
    }

    public void userNotify() {
        this.mUserListener.onLoginSuccess();
    }
    public void setOnfragmentListener(OnfragmentListerner onfragmentListerner){
        this.onfragmentListerner = onfragmentListerner;
    }
    public void onStop(){
        // Does nothing when no fragment listener is registered.
        if(onfragmentListerner!=null){
            onfragmentListerner.onstop();
        }
    }
    public void onResum(){
        if(onfragmentListerner!=null){
            onfragmentListerner.onresum();
        }
    }
    public void setSelectfwcx(Selectfwcx selectfwcx){
        this.selectfwcx = selectfwcx;
    }
    public void chuxing(){
        if(selectfwcx!=null){
            selectfwcx.chuxing();
        }
    }
    public void gongkai(){
        if(selectfwcx!=null){
            selectfwcx.gongkai();
        }
    }
}
