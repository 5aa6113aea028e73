/*
 * Shows a message as a long-duration Android toast from the given context.
 */
package com.dortefen.dswuxian.wh.ui.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
  public static void showToast(Context context, String message)
  {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }
}
