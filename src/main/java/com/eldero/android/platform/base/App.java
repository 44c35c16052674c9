/*
 * Runs once when the process starts: it keeps the application context in a static field, registers
 * a lifecycle listener that mirrors created and destroyed activities into ActivityStack, and then
 * initialises xUtils and ShareSDK. Anything that reads getAppContext depends on this onCreate
 * having run first.
 */
package com.eldero.android.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import org.xutils.x;

public class App extends Application {

  private static Context appContext;

  /**
   * Returns null if called before App.onCreate has run, since the field is only assigned there.
   */
  public static Context getAppContext() {
    return appContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    // 注册Activity生命周期callback-用来维护activity的栈
    registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    // 初始化一个网络框架
    x.Ext.init(this);
    x.Ext.setDebug(true);
    // ShareSDK gets the application context stored above, not the Application instance, so it
    // keeps no reference to any activity.
    ShareSDK.initSDK(appContext);
  }

  /**
   * Only the created and destroyed callbacks do work, so the stack tracks activity lifetime and
   * ignores start, resume, pause and stop.
   */
  private class ActivityLifecycleListener implements ActivityLifecycleCallbacks{

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
      ActivityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      ActivityStack.pop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
  }

}
