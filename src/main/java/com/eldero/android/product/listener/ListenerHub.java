/*
 * Enum singleton that holds one listener of each kind for the whole app. Each setter replaces the
 * previous listener, and each trigger forwards to whichever one is currently set. startChuxing and
 * stopChuxing map to the callback's onSuccess and onError.
 */
package com.eldero.android.product.listener;

import com.eldero.android.product.base.sichuan.chuxing.data.DataCallback;

public enum ListenerHub {


    // 枚举单例
    INSTANCE;

   private RefreshListener refreshListener;
   private ClearListener clearListener;
    private DataCallback chuxingCallback;
    private StateListener stateListener;

   /**
    * There is no null check, so setRefreshListener must have been called first or this throws
    * NullPointerException.
    */
   public void  refresh(){
        refreshListener.onRefresh();
   }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setChuxingCallback(DataCallback chuxingCallback) {
        this.chuxingCallback = chuxingCallback;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

   /**
    * Same rule as refresh: a ClearListener must be set before this is called.
    */
   public void clear(){
        clearListener.onClear();
    }


    public void startChuxing(){
        if(chuxingCallback !=null){
            chuxingCallback.onSuccess();
        }
    }

    public void stopChuxing(){
        if(chuxingCallback !=null){
            chuxingCallback.onError();
        }
    }

    /**
     * Does nothing while no StateListener is set, as do the two chuxing triggers.
     */
    public void notifyShow()
    {
        if(stateListener != null)
        {
            stateListener.onShow();
        }
    }

    public void notifyHide()
    {
        if(stateListener!= null)
        {
            stateListener.onHide();
        }
    }
}
