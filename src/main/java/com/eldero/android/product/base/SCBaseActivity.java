/*
 * Base activity: onCreate stores the instance statically, injects xUtils views, builds a handler,
 * then calls prepareParams, initWidget and initData in that order. The handler weakly references
 * the activity and forwards messages to its handleMessage.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import org.xutils.x;

/**
 * Description：类的描述——Activity的基类
 */

public abstract class SCBaseActivity extends FragmentActivity {

    public MyHandler handler;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so each newly created activity overwrites the value shared by all subclasses.
        context = this;
        // Runs before the hooks so initWidget can use injected views.
        x.view().inject(this);
        handler = new MyHandler(this);

        prepareParams();
        initWidget();
        initData();
    }

    public void prepareParams() {
        // 获得intent携带的值
    }

    /**
     * 初始化控件，引入视图
     */
    public void initWidget() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 持有Activity弱引用的Handler，把消息转交给Activity处理
     */
    public static class MyHandler extends Handler {

        public WeakReference<SCBaseActivity> mActivity;

        public MyHandler(SCBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            SCBaseActivity baseActivity = mActivity.get();
            if (baseActivity != null) {
                baseActivity.handleMessage(msg);
            }
        }
    }

    /**
     * Default ignores every message; subclasses override it.
     */
    public void handleMessage(Message msg) {
        // 消息处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击物理返回键返回上一页面finish
     */
    @Override
    public void onBackPressed() {
        // Only finishes, without calling the superclass back handling.
        finish();
    }
}
