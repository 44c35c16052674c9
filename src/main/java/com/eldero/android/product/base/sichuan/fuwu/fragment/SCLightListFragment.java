/*
 * Shows a titled grid of service columns for one category id, and swaps to a no-network panel when
 * loading fails while offline. newInstance stores the id and title as arguments. initViews reads
 * them back and creates the LightPresenter and one AddView. initData then asks the presenter for
 * column info and column URLs. Results come back through showColumnList, which rebuilds the grid,
 * or showColumnListerror, and the retry button repeats the same two requests.
 */
package com.eldero.android.product.base.sichuan.fuwu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.light.view.AddView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SCLightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {

    public static final String CATE_ID = "CATE_ID";

    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;//生活服务
    /**
     * One AddView builds every column row; it is created in initViews, so showColumnList must not
     * run before that.
     */
    private AddView myaddView;
    @ViewInject(R.id.no_wife)
    private Button retryButton;
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout noNetworkLayout;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    @ViewInject(R.id.top_biaoti)
    private TextView top_biaoti;
    private String title;

    private String cateId;

    private RxPermissions mRxPermissions;
    /**
     * Kept only so onDestroy can clear its queue.
     */
    private WeakHandler handler;

    /**
     * Puts cateId under CATE_ID and the title under "title"; initViews reads both back from these
     * keys.
     */
    public static SCLightListFragment newInstance(String cateId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        bundle.putString("title", title);
        SCLightListFragment lightListFragment = new SCLightListFragment();
        lightListFragment.setArguments(bundle);
        return lightListFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and callbacks so none run after destroy. handler is null if
        // initViews never ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sclight_list_fragment;
    }

    @Override
    public void initViews() {
        setPresenter();
        handler = new WeakHandler(this);
        mRxPermissions = new RxPermissions(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing id becomes an empty string; if there are no arguments at all, cateId and
            // title stay null and both requests receive null.
            cateId = bundle.getString(CATE_ID, "");
            title = bundle.getString("title");
        }
        top_biaoti.setText(title);
        myaddView = new AddView(getActivity());

    }

    public void locationOnClick() {

    }

    @Override
    protected void initData() {

        locationOnClick();
        // Both requests use the cateId set in initViews and the presenter created there, so
        // initViews must run before initData.
        presenter.getColInfo(cateId);
        presenter.requestColUrl(cateId);
        // Retry repeats the two initial requests; a successful reply hides the no-network panel
        // again in showColumnList.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getColInfo(cateId);
                presenter.requestColUrl(cateId);
            }
        });

    }

    private void location() {

    }

    @Override
    public void showWeatherInfo(WeatherData weatherEntity) {

    }

    @Override
    public void showColumnList(List<ColumnGroup.Resource> columns) {
        // Restores the content panel in case an earlier error showed the no-network layout.
        noNetworkLayout.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);

        // Clearing first stops repeated loads, such as a retry, from stacking duplicate rows.
        add_grad_view.removeAllViews();

        if (columns != null) {
            if (columns.size() > 0) {
                for (ColumnGroup.Resource entry : columns) {
                    // Static flag on AddView, set before each row is built: true when the list
                    // holds one column, false for two or more.
                    AddView.ISONECLASSIFYCOLUMN = columns.size() <= 1;
                    add_grad_view.addView(myaddView.LifeAddGradView(entry));

                }
            }
        }
    }

    @Override
    public void showColumnListerror() {
        // While the network is available the views stay as they were, so a failure from the server
        // side shows no error panel.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        }

    }

    public void setPresenter() {
        presenter = new LightPresenter();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive; onDestroy clears
     * its queue.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<SCLightListFragment> mFragment;

        private WeakHandler(SCLightListFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }
    }
}
