/*
 * Fragment counterpart of BaseActivity: onCreateView inflates getLayoutId, and onViewCreated binds
 * fields with xUtils, then calls initViews, attaches the presenter if one is set, and runs
 * initData and initListeners in that order.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseFragment<T extends Presenter> extends com.trello.rxlifecycle.components.support.RxFragment implements BaseView {

  protected T presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView;
    if (getLayoutId() != 0) {
      // Inflating with a null parent leaves the layout root's LayoutParams unresolved against the
      // container.
      rootView = inflater.inflate(getLayoutId(), null);
    } else {
      // A layout id of 0 defers to the superclass to supply the view.
      rootView = super.onCreateView(inflater, container, savedInstanceState);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fields are bound against the view passed in, so initViews can already use them.
    x.view().inject(this, view);
    initViews();
    if (presenter != null) {
      presenter.attach(this);
    }
    initData();
    initListeners();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  protected abstract int getLayoutId();

  protected abstract void initData();

  protected abstract void initListeners();

}
