/*
 * Stores the view given to attach so subclasses can reach it.
 */
package com.eldero.android.platform.base;

/**
 * MVP中的P-持有关联的V
 */
public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {
  protected T view;

  @Override
  public void attach(T view) {
    this.view = view;
  }
}
