/*
 * Defines the weather screen's MVP pair: the presenter loads or refreshes column resources by id,
 * and the view gets either the resource list or an empty state.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.List;

/**
 * Title:天气contract
 */

public class WeatherContract {

    public interface WeatherView extends BaseView {
        void showColumns(List<ColumnGroup.Resource> data);

        void showEmpty();
    }

    public interface WeatherPresenter extends Presenter<WeatherView> {
        void loadColumns(String id);

        void refreshColumns(String id);
    }
}
