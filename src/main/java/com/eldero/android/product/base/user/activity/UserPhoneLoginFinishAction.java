package com.eldero.android.product.base.user.activity;

import com.eldero.android.product.listener.ClearListener;

/**
 * Finishes UserPhoneLogin when a register or reset screen clears ListenerHub after its success.
 */
final class UserPhoneLoginFinishAction
  implements ClearListener
{
  private final UserPhoneLogin activity;
  
  private UserPhoneLoginFinishAction(UserPhoneLogin activity)
  {
    this.activity = activity;
  }
  
  public static ClearListener create(UserPhoneLogin activity)
  {
    return new UserPhoneLoginFinishAction(activity);
  }
  
  @Override
  public void onClear()
  {
    this.activity.finish();
  }
}
