package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class LazyFragment<T extends Presenter> extends com.trello.rxlifecycle.components.a.b implements BaseView{

  protected T presenter;
  private View rootView;
  private boolean isDataLoaded = false;

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is built once and reused when the view is recreated, so injection, attach and
    // initData run only the first time.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), null);
      x.view().inject(this, rootView);
      initViews();
      if (presenter != null) {
        presenter.attach(this);
      }
      initData();
    }
    // A view can have only one parent, and returning it while still attached to the old parent
    // would make re-adding it throw.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  /**
   * lazyLoad runs at most once, the first time the fragment is visible with a built view. After
   * that, visibility changes go to onVisible or onInvisible.
   */
  @Override
  public void c(boolean isVisibleToUser) {
    if (isVisibleToUser && m() && rootView != null && !isDataLoaded) {
      isDataLoaded = true;
      lazyLoad();
    } else if (isVisibleToUser && rootView != null && isDataLoaded) {
      onVisible();
    } else if (!isVisibleToUser && rootView != null && isDataLoaded) {
      onInvisible();
    } else {
      super.c(isVisibleToUser);
    }
  }

  /**
   * Also loads here when c() ran before the root view existed and nothing has loaded yet.
   */
  @Override
  public void h(Bundle savedInstanceState) {
    super.h(savedInstanceState);
    if (o() && rootView != null && !isDataLoaded) {
      isDataLoaded = true;
      lazyLoad();
    }
  }

  @Override
  public void r() {
    super.r();
    if (o() && isDataLoaded) {
      onVisible();
    }
  }

  @Override
  public void s() {
    super.s();
    if (o()) {
      onInvisible();
    }
  }

  @Override
  public void u() {
    super.u();
  }

  protected abstract int getLayoutId();
  protected abstract void initData();
  protected abstract void lazyLoad();
  protected abstract void onVisible();
  public abstract void onInvisible();

}
