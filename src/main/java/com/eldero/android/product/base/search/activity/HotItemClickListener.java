package com.eldero.android.product.base.search.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards taps on the hot words to the activity, which puts the word in the search box.
 */
final class HotItemClickListener implements AdapterView.OnItemClickListener {

  private final SearchInfoActivity activity;

  private HotItemClickListener(SearchInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * Factory that keeps the constructor private.
   */
  public static AdapterView.OnItemClickListener create(SearchInfoActivity activity) {
    return new HotItemClickListener(activity);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.setKeywordFromHot(parent, view, position, id);
  }
}
