/*
 * Settings screen for push notifications, a save-traffic switch and a three-step font size, each
 * stored in preferences. Turning push off is asynchronous. pushClick shows a dialog and
 * unregisters, and the result arrives as a broadcast on the action registered in initListeners;
 * its receiver dismisses the dialog and records the off state. Turning push on registers with a
 * callback that updates the flag and preference, then messages a handler built in initData, which
 * switches the icon on. The font choice is stored as a position that updateFontButtons reads back
 * to highlight one button.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.push_chooseimg)
    private ImageView pushImage;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflowImage;
    @ViewInject(R.id.xiao)
    private TextView smallFontText;
    @ViewInject(R.id.zhong)
    private TextView mediumFontText;
    @ViewInject(R.id.da)
    private TextView largeFontText;

    private ProgressDialog progressDialog;

    /**
     * Boxed values read from preferences in initData. Every click handler unboxes them, so they
     * must be loaded before any click.
     */
    private Boolean pushEnabled;
    private Boolean saveflowEnabled;

    private PushStatusReceiver pushReceiver;
    private PushStatusHandler pushHandler;

    @Override
    public void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_setting;
    }

    private void updateFontButtons() {
        // Positions run opposite to the button order: 0 highlights large, 1 medium (the default),
        // 2 small. Any other stored value leaves all three buttons unchanged.
        int lastPos = (int) PrefsUtil.get("font_pos", 1);
        switch (lastPos) {
            case 0:
                smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                mediumFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                smallFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                mediumFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                largeFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:
                smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                smallFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                largeFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                mediumFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                mediumFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 2:
                mediumFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                mediumFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                largeFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                smallFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.setting);
        pushHandler = new PushStatusHandler(this);
        // Defaults to true, as MyApplication and MessageReceiver read it.
        pushEnabled = (Boolean) PrefsUtil.get("issetting_pushopen", true);
        // Save-traffic defaults to off.
        saveflowEnabled = (Boolean) PrefsUtil.get("issetting_saveflowopen", false);
        if (pushEnabled) {
            pushImage.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            pushImage.setImageResource(R.drawable.checkbox_setting_off);
        }
        if (saveflowEnabled) {
            saveflowImage.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            saveflowImage.setImageResource(R.drawable.checkbox_setting_off);
        }
        updateFontButtons();
        smallFontText.setOnClickListener(this);
        mediumFontText.setOnClickListener(this);
        largeFontText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // 广播接收者，监听推送关闭操作的结果
        pushReceiver = new PushStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Action that carries the result of turning push off. It is received only between this
        // registration and onDestroy.
        filter.addAction("com.eldero.activity.UPDATE_PUSHBTN");
        registerReceiver(pushReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Each button stores its position (small 2, medium 1, large 0) and redraws all three, so
        // exactly one is highlighted.
        switch (v.getId()) {
            case R.id.xiao:
                PrefsUtil.put("font_pos", 2);
                updateFontButtons();
                break;
            case R.id.zhong:
                PrefsUtil.put("font_pos", 1);
                updateFontButtons();
                break;
            case R.id.da:
                PrefsUtil.put("font_pos", 0);
                updateFontButtons();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * Decides from the cached flag rather than from the preference.
     */
    public void pushClick(View v) {
        if (pushEnabled) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The result is not reported here. The dialog stays up until PushStatusReceiver gets
            // the broadcast.
            XGPushManager.unregisterPush(App.getAppContext());
        } else {
            XGPushManager.registerPush(App.getAppContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    // On success the flag, the preference and, through the handler, the icon are
                    // all switched on. On failure nothing changes.
                    pushEnabled = true;
                    PrefsUtil.put("issetting_pushopen", true);
                    // Code 1 is the only one the handler acts on. The icon is changed there rather
                    // than in this callback.
                    pushHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                }
            });
        }
    }

    public void saveflowClick(View v) {
        if (saveflowEnabled) {
            saveflowImage.setImageResource(R.drawable.checkbox_setting_off);
            saveflowEnabled = false;
        } else {
            saveflowImage.setImageResource(R.drawable.checkbox_setting_on);
            saveflowEnabled = true;
        }
        // Stored after every toggle, so the preference follows the icon.
        PrefsUtil.put("issetting_saveflowopen", saveflowEnabled);
    }

    /**
     * An inner, non-static class, so it can reach the dialog, flag and icon of its activity.
     */
    public class PushStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A broadcast without the extra counts as success. On failure the dialog is still
            // dismissed, but push stays marked on.
            boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
            if (isSuccess) {
                pushEnabled = false;
                PrefsUtil.put("issetting_pushopen", false);
                pushImage.setImageResource(R.drawable.checkbox_setting_off);
            }
        }

    }

    private static class PushStatusHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a finished activity alive.
         */
        private WeakReference<SettingActivity> activityRef;

        private PushStatusHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                activityRef.get().pushImage.setImageResource(R.drawable.checkbox_setting_on);
            }
        }
    }

}
