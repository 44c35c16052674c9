/*
 * Template for screens: onCreate tints the status bar, sets the layout, lets xUtils bind annotated
 * fields, looks up the shared toolbar and title views, then calls initViews, attaches the
 * presenter, and runs initData, setupToolbar and initListeners in that order. Toolbar navigation
 * clicks go through NavigationClickListener to goBack and then onBackPressed.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.R;
import com.eldero.android.platform.util.StatusBarTint;

import org.xutils.x;

public abstract class BaseActivity<T extends Presenter> extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements BaseView{
  public Toolbar toolbar;
  public TextView titleView;
  public T presenter;

  protected abstract int getLayoutId();

  protected abstract void initData();

  protected abstract void initListeners();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarTint.with(this)
            .setTintDrawable(getResources().getDrawable(R.drawable.top_background))
            .apply();
    // A layout id of 0 skips setContentView, so a subclass can set its content some other way;
    // injection and the view lookups still run.
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    }
    // Injection runs after setContentView so the annotated views can be found in the inflated
    // layout.
    x.view().inject(this);
    // Both lookups return null when the layout lacks these ids; setupToolbar checks toolbar for
    // null, but titleView users must check it themselves.
    toolbar = findView(R.id.general_toolbar);
    titleView = findView(R.id.top_title_tv);
    initViews();
    // The presenter is attached only if a subclass assigned it by the end of initViews, because
    // attach runs right after it.
    if (presenter != null) {
      presenter.attach(this);
    }
    initData();
    setupToolbar();
    initListeners();
  }

  @SuppressWarnings("unchecked")
  public final <V> V findView(int id) {
    try {
      return (V) findViewById(id);
    } catch (ClassCastException ex) {
      throw ex;
    }
  }

  protected void setupToolbar() {
    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(NavigationClickListener.create(this));
    }
  }

  void onNavigationClick(View view) {
    goBack();
  }

  public void goBack() {
    onBackPressed();
  }

  /**
   * Finishes the activity instead of calling super, so goBack and toolbar navigation both simply
   * close this screen.
   */
  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
