/*
 * Forwards editor actions from a text field to the search activity's onSearchAction and returns
 * its result, which tells the field whether the action was consumed.
 */
package com.eldero.android.product.base.search.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

  private final SearchInfoActivity activity;

  private SearchEditorActionListener(SearchInfoActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(SearchInfoActivity activity) {
    return new SearchEditorActionListener(activity);
  }

  @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return activity.onSearchAction(textView, i, keyEvent);
  }
}
