/*
 * Forwards each action to its SplashImageManager and reports results through the inherited view
 * field, so the presenter must be attached before any of these methods are called.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;

/**
 * 启动页的Presenter
 */
class SplashPresenter extends BasePresenter<SplashContract.Callbacks> implements SplashContract.Actions {

    private SplashImageManager imageManager;

    public SplashPresenter() {
        imageManager = new SplashImageManager();
    }

    @Override
    public void loadSplashImage() {
        view.showSplashImage(imageManager.getSplashPath());
    }

    @Override
    public void saveSplashImage() {
        // Selects the success or failure callback from saveToGallery's result.
        if (imageManager.saveToGallery()) {
            view.onSaveSuccess();
        } else {
            view.onSaveFailure();
        }
    }

    @Override
    public void requestSplashAd() {
        imageManager.requestSplashAd();
    }

    @Override
    public void releasePresenter() {
        imageManager.cancelDownload();
    }
}
