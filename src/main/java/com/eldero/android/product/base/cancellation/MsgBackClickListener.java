/*
 * Forwards each click on the view it is set on to UserCancellationMsgActivity.onNavigationClick,
 * which finishes that activity; create is the only way to build one.
 */
package com.eldero.android.product.base.cancellation;

import android.view.View;

final class MsgBackClickListener
  implements View.OnClickListener
{
  private final UserCancellationMsgActivity activity;
  
  private MsgBackClickListener(UserCancellationMsgActivity activity)
  {
    this.activity = activity;
  }
  
  public static View.OnClickListener create(UserCancellationMsgActivity activity)
  {
    return new MsgBackClickListener(activity);
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.onNavigationClick(view);
  }
}
