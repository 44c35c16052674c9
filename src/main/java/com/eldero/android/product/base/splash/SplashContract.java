/*
 * Pairs the view callbacks that SplashActivity implements with the actions that SplashPresenter
 * implements. The activity calls the actions, and the presenter reports results back through the
 * callbacks.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;

/**
 * 构建的大致框架的类文件， 实现View层和Presenter层的分离
 */
interface SplashContract {

    /**
     * View层需要实现的父接口
     */
    interface Callbacks extends BaseView {

        /**
         * 显示启动广告图片
         *
         * @param imagePath  图片本地路径
         */
        void showSplashImage(String imagePath);

        /**
         * 保存图片回调
         */
        void onSaveSuccess();

        /**
         * Called when copying the cached image to the gallery returns false.
         */
        void onSaveFailure();
    }

    /**
     * Presenter层需要实现的父接口
     */
    interface Actions extends Presenter<SplashContract.Callbacks> {

        /**
         * 加载广告图片
         */
        void loadSplashImage();

        /**
         * 保存广告图片到相册
         */
        void saveSplashImage();

        /**
         * 请求广告
         */
        void requestSplashAd();

        /**
         * 释放对象资源
         */
        void releasePresenter();
    }
}
