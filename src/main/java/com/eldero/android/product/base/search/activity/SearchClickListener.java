/*
 * Forwards clicks on a view to the search activity's onNavigationClick, so the activity handles
 * them without being a listener itself.
 */
package com.eldero.android.product.base.search.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

  private final SearchInfoActivity activity;

  private SearchClickListener(SearchInfoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SearchInfoActivity activity) {
    return new SearchClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onNavigationClick(view);
  }
}
