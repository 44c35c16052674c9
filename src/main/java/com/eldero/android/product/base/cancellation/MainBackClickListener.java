/*
 * Forwards each click on the view it is set on to UserCancellationMainActivity.onNavigationClick,
 * which finishes that activity; create is the only way to build one.
 */
package com.eldero.android.product.base.cancellation;

import android.view.View;

final class MainBackClickListener
  implements View.OnClickListener
{
  private final UserCancellationMainActivity activity;
  
  private MainBackClickListener(UserCancellationMainActivity activity)
  {
    this.activity = activity;
  }
  
  public static View.OnClickListener create(UserCancellationMainActivity activity)
  {
    return new MainBackClickListener(activity);
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onNavigationClick(view);
  }
}
