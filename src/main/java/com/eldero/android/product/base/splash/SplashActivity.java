/*
 * The splash screen. The base class startup makes it create SplashPresenter, show the ad image
 * cached by an earlier launch, and bind the download button to a permission-checked save.
 * onInitialized then shows the skip button, starts a four-second countdown that fills the progress
 * bar and opens HomeSlideActivity, requests a fresh ad along with an update check, and fills the
 * city tables once. The presenter reports back through showSplashImage, onSaveSuccess and
 * onSaveFailure.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.application.util.StatusBarHelper;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.CityChangeHelper;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.SharedPrefsHelper;
import com.eldero.android.product.base.update.UpdateChecker;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

/**
 * 启动页
 */
public class SplashActivity extends BaseSplashActivity<SplashContract.Actions> implements SplashContract.Callbacks {
    /**
     * These fields are filled by the base class's x.view().inject before initViews runs.
     */
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar progressBar;  // 进度条
    @ViewInject(R.id.splash_bg_iv)
    private ImageView backgroundImage;  // 背景图
    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadImage;  // 下载按钮
    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpLayout;  // 跳过布局
    private String imageUrl = "";
    private JumpCountDownTimer countDownTimer;
    public CityChangeHelper cityChangeHelper;
    private RxPermissions permissions;
    /**
     * Receives the result codes that CityChangeHelper sends while the city tables are filled.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        // It must be created here: the base class attaches the presenter immediately after
        // initViews and skips attach if it is still null.
        presenter = new SplashPresenter();
    }

    @Override
    protected void initData() {
        StatusBarHelper.setStatusBar(this, true);
        permissions = new RxPermissions(this);
        // Stays hidden until onInitialized(), which the base class runs after initData().
        jumpLayout.setVisibility(View.GONE);
        // Shows the image that an earlier launch's ad request downloaded; getSplashPath gives ""
        // when there is none.
        presenter.loadSplashImage();
        bindDownloadClick();
    }

    /**
     * 处理申请启动页图片的权限请求结果，只有允许了权限才能保存图片
     * @param granted  是否允许了权限
     */
    void handlePermissionResult(Boolean granted) {
        if (granted) {
            presenter.saveSplashImage();
        } else {
            Toast.makeText(this, "您没有授权，请在设置中打开授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求广告
     */
    private void requestSplashAd() {
        // The update check starts alongside the ad request, while the countdown is already
        // running.
        UpdateChecker.getInstance().checkUpdate("splash", this, null);
        presenter.requestSplashAd();
    }

    /**
     * 显示跳过按钮并开始倒计时
     */
    @Override
    protected void onInitialized() {
        jumpLayout.setVisibility(View.VISIBLE);
        // 4000 ms at 40 ms per tick gives up to about 100 ticks, each adding 1 to the progress.
        // onFinish sets 100 however many ticks actually ran.
        countDownTimer = new JumpCountDownTimer(4000, 40, this);
        countDownTimer.start();
        requestSplashAd(); // 请求广告
        // Created on the main thread, so handleMessage runs on the UI thread and can show the
        // failure toast directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 888) {
                    CityChangeHelper.putBoolean(SplashActivity.this, "iscitytable", true);
                    CityChangeHelper.putBoolean(SplashActivity.this, "citychange", false);
                } else if (msg.what == 500) {
                    Toast.makeText(SplashActivity.this, "存储城市列表失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The city tables are filled once from the assets; 888 then records that they are there.
        if (!(boolean) SharedPrefsHelper.getValue(this, "iscitytable", false)) {
            cityChangeHelper = new CityChangeHelper(this, handler);
            cityChangeHelper.initCity();
        }
    }

    /**
     * 如果图片链接为空，不显示下载按钮
     * @param imagePath 图片链接
     */
    @Override
    public void showSplashImage(String imagePath) {
        // Null and "" are treated alike: the download button stays hidden and the layout's own
        // background remains.
        if (imagePath != null && !"".equals(imagePath)) {
            downloadImage.setVisibility(View.VISIBLE);
            ImageLoader.init();
            ImageLoader.loadImage(imagePath, backgroundImage);
        } else {
            downloadImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveSuccess() {
        Snackbar.make(downloadImage, "图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveFailure() {
        Snackbar.make(downloadImage, "图片保存失败", Snackbar.LENGTH_SHORT).show();
    }

    public void gotolinkOnClick(View view) {
    }

    /**
     * 使用权限管理库处理下载按钮的点击事件，不需要再自行申请权限
     */
    public void bindDownloadClick() {
        // Each click passes bindToLifecycle, which ends the stream with the activity, and then the
        // permission check for WRITE_EXTERNAL_STORAGE. The result is delivered to the subscriber
        // built by PermissionAction.create(this).
        RxView.clicks(downloadImage)
                .compose(bindToLifecycle())
                .compose(permissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))  // 外部存储权限
                .subscribe(PermissionAction.create(this));
    }

    public void jumpRlOnClick(View view) {
        // The timer is cancelled so that its onFinish does not start HomeSlideActivity a second
        // time after the skip.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startActivity(new Intent(SplashActivity.this, HomeSlideActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancels any ad or image download still in flight, so its callback does not run after the
        // screen is gone.
        presenter.releasePresenter();
        backgroundImage = null;
    }

    /**
     * 进度条跳动
     */
    private static class JumpCountDownTimer extends CountDownTimer {
        private WeakReference<SplashActivity> activityRef;
        private int tickCount = 0;

        JumpCountDownTimer(long millisInFuture, long countDownInterval, SplashActivity splashActivity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(splashActivity);
        }

        @Override
        public void onFinish() {
            if (activityRef.get() != null) {
                activityRef.get().progressBar.setProgress(100);
                activityRef.get().startActivity(new Intent(activityRef.get(), HomeSlideActivity.class));
                activityRef.get().finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activityRef.get() != null) {
                // The progress counts ticks, not elapsed time.
                tickCount++;
                activityRef.get().progressBar.setProgress(tickCount);
            }
        }
    }
}
