package com.dortefen.dswuxian.wh.ui.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
  public static void showToast(Context paramContext, String paramString)
  {
    Toast.makeText(paramContext, paramString, 1).show();
  }
}
