/*
 * Drives the weather view from a ColumnRepository. Loading reads the ordered child resources of an
 * id and hands them to the view. Refreshing first fetches the categories for that id and then
 * loads again. The view field comes from BasePresenter.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;

import java.util.List;

/**
 * Title: 天气Presenter
 */

public class WeatherPresenterImpl extends BasePresenter<WeatherContract.WeatherView> implements WeatherContract.WeatherPresenter {

    private WeatherRequest request;
    private ColumnRepository columnRepository;

    public WeatherPresenterImpl() {
        request = new WeatherRequest();
        columnRepository = new ColumnRepository();
    }

    @Override
    public void loadColumns(final String id) {
        columnRepository.loadChildrenOrdered(id, new ColumnContract.ListCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> datas) {
                view.showColumns(datas);
            }

            @Override
            public void onEmpty() {
                view.showEmpty();
            }
        });

    }

    @Override
    public void refreshColumns(final String id) {
        // The fetched list is not used: on success the columns are read again through loadColumns,
        // and a failure leaves the view as it is.
        columnRepository.fetchCates(id, new ColumnContract.LoadCallback() {
            @Override
            public void onLoaded(List<ColumnGroup.Resource> datas) {
                loadColumns(id);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
