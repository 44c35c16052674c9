package com.eldero.android.product.base.user.activity;

import com.eldero.android.product.listener.ClearListener;

/**
 * Finishes UserGroupLogin when a register or reset screen clears ListenerHub after its success.
 */
final class UserGroupLoginFinishAction
  implements ClearListener
{
  private final UserGroupLogin activity;
  
  private UserGroupLoginFinishAction(UserGroupLogin activity)
  {
    this.activity = activity;
  }
  
  public static ClearListener create(UserGroupLogin activity)
  {
    return new UserGroupLoginFinishAction(activity);
  }
  
  @Override
  public void onClear()
  {
    this.activity.finish();
  }
}
