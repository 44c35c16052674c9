/*
 * An abstract splash base on an Rx-lifecycle AppCompat activity. Subclasses supply the layout id,
 * initData and onInitialized, and must assign presenter inside initViews, because attach happens
 * right after that call and nowhere else.
 */
package com.eldero.android.product.base.splash;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.R;

import org.xutils.x;

/**
 * Fixes the startup order for splash screens: layout, view injection, initViews, presenter attach,
 * initData, toolbar, and then onInitialized.
 */
public abstract class BaseSplashActivity<T extends Presenter> extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements BaseView {
    protected T presenter;
    public Toolbar toolbar;
    public TextView titleView;

    protected abstract int getLayoutId();
    protected abstract void initData();
    protected abstract void onInitialized();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A layout id of 0 skips setContentView, so injection and findView then search an empty
        // window.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Fills the subclass's @ViewInject fields; it must follow setContentView so the views
        // exist.
        x.view().inject(this);
        toolbar =  findView(R.id.general_toolbar);

        titleView = findView(R.id.top_title_tv);

        initViews();
        if (presenter != null) {
            presenter.attach(this);
        }
        initData();
        setupToolbar();
        onInitialized();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes through onBackPressed, so an override there also changes what toolbar navigation
     * does.
     */
    public void goBack() {
        onBackPressed();
    }

    protected void setupToolbar() {
        if(toolbar != null) {
            toolbar.setNavigationOnClickListener(ToolbarNavListener.create(this));
        }
    }

    /**
     * Package-private so ToolbarNavListener, in the same package, can call it.
     */
    void onNavigationClick(View v) {
        goBack();
    }

    /**
     * The cast is unchecked and erased, so a wrong target type fails at the caller's assignment
     * rather than inside this try; V is taken from that assignment.
     */
    public final <V> V findView(int id) {
        try {
            return (V) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
