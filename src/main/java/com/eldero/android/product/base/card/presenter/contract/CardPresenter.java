package com.eldero.android.product.base.card.presenter.contract;

import com.eldero.android.platform.base.Presenter;

/**
 * 卡片列表 P层
 */
public interface CardPresenter extends Presenter<CardListView> {
    /** 从缓存加载 */
    void loadInfoList(String cateId);

    /** 从网络刷新 */
    void refreshInfoList(String cateId);
}
