/*
 * Fragment for view pagers that builds its view once and reuses it, and runs lazyLoad only the
 * first time it is both visible to the user and has a view. After that first load, visibility
 * changes and resume or pause call onVisible and onInvisible. isDataLoaded guards the one-time
 * load across setUserVisibleHint and onActivityCreated, whichever happens last.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class LazyFragment<T extends Presenter> extends com.trello.rxlifecycle.components.support.RxFragment implements BaseView{

  protected T presenter;
  private View rootView;
  private boolean isDataLoaded = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cached rootView survives onDestroyView, so injection, presenter attach and initData
    // happen only on the first creation.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), null);
      x.view().inject(this, rootView);
      initViews();
      if (presenter != null) {
        presenter.attach(this);
      }
      initData();
    }
    // The reused view may still be attached to its old parent; removing it first avoids the
    // exception for adding a view that already has a parent.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first visible call loads once; later calls report visibility only after that load has
    // happened.
    if (isVisibleToUser && isResumed() && rootView != null && !isDataLoaded) {
      isDataLoaded = true;
      lazyLoad();
    } else if (isVisibleToUser && rootView != null && isDataLoaded) {
      onVisible();
    } else if (!isVisibleToUser && rootView != null && isDataLoaded) {
      onInvisible();
    }
  }

  /**
   * Also loads here when setUserVisibleHint ran before the root view existed and nothing has loaded yet.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getUserVisibleHint() && rootView != null && !isDataLoaded) {
      isDataLoaded = true;
      lazyLoad();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming reports visibility only once data is loaded, so onVisible never precedes lazyLoad.
    if (getUserVisibleHint() && isDataLoaded) {
      onVisible();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unlike onResume, this does not check isDataLoaded, so onInvisible can run before lazyLoad
    // has.
    if (getUserVisibleHint()) {
      onInvisible();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  protected abstract int getLayoutId();
  protected abstract void initData();
  protected abstract void lazyLoad();
  protected abstract void onVisible();
  public abstract void onInvisible();

}
