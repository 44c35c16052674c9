/*
 * Lets xUtils inflate this fragment's layout and bind its annotated fields in one call, returning
 * that view as the fragment's root.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 通过xUtils注入fragment的视图
 */
public class InjectableFragment extends android.support.v4.app.Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return x.view().inject(this, inflater, container);

  }
}
