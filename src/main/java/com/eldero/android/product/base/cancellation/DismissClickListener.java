/*
 * Turns an AlertDialog into a click listener: create wraps the dialog, and each click on the view
 * it is set on dismisses that dialog.
 */
package com.eldero.android.product.base.cancellation;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;
  
  private DismissClickListener(AlertDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public static View.OnClickListener create(AlertDialog dialog)
  {
    return new DismissClickListener(dialog);
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
