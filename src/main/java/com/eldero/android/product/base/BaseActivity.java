/*
 * Base activity whose onCreate runs a fixed startup sequence. It records itself in the static
 * currentActivity, injects annotated views with xUtils and creates a WeakHandler bound to itself.
 * It then calls the empty hooks initViews, initData and initListeners, in that order, for
 * subclasses to override. Messages sent through handler reach onHandleMessage only while the
 * activity can still be reached.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    //对handler使用若引用
    public WeakHandler handler;
    /**
     * Static and overwritten by each onCreate, so it holds the most recently created subclass
     * instance.
     */
    public static Context currentActivity;

    public void onHandleMessage(android.os.Message message) {
    }




    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 创建Handler采用静态内部类加弱引用的方式，解决内存泄漏的问题
     */
    public static class WeakHandler extends Handler {
        public WeakReference<BaseActivity> activityRef;

        public WeakHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            // Once the activity has been collected, a queued message becomes a no-op instead of
            // keeping the activity alive.
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = BaseActivity.this;
        // Injection runs before the three hooks, so annotated views are bound when initViews runs.
        x.view().inject(this);
        handler = new WeakHandler(this);
        initViews();
        initData();
        initListeners();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
