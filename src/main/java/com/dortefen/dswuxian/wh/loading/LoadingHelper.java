package com.dortefen.dswuxian.wh.loading;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.RalsarioLogoProgressBar;
import com.dortefen.dswuxian.wh.util.DensityUtil;

public final class LoadingHelper
{
  public static int sizeLarge;
  public static int sizeSmall;

  static
  {
    sizeSmall = 70;
    sizeLarge = 120;
  }

  public static void setEmptyMargin(View paramView, Context paramContext, int paramInt)
  {
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.iv_is_empty);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams.setMargins(0, DensityUtil.dip2px(paramContext, paramInt), 0, 0);
    localImageView.setLayoutParams(localLayoutParams);
  }

  public static void showLoadFailed(View paramView, View.OnClickListener paramOnClickListener)
  {
    View localView1 = paramView.findViewById(R.id.helper_loading);
    View localView2 = paramView.findViewById(R.id.helper_load_failed);
    View localView3 = paramView.findViewById(R.id.helper_is_empty);
    ((ImageView)paramView.findViewById(R.id.is_faild)).setOnClickListener(paramOnClickListener);
    paramView.setVisibility(0);
    localView2.setVisibility(0);
    localView1.setVisibility(8);
    localView3.setVisibility(8);
  }

  public static void setOrderState(View paramView, String paramString)
  {
    ((TextView)paramView.findViewById(R.id.txt_orderstate)).setText(paramString);
  }

  public static void showEmpty(View paramView, View.OnClickListener paramOnClickListener)
  {
    View localView1 = paramView.findViewById(R.id.helper_loading);
    View localView2 = paramView.findViewById(R.id.helper_load_failed);
    View localView3 = paramView.findViewById(R.id.helper_is_empty);
    ((ImageView)paramView.findViewById(R.id.iv_is_empty)).setOnClickListener(paramOnClickListener);
    paramView.setVisibility(0);
    localView2.setVisibility(8);
    localView1.setVisibility(8);
    localView3.setVisibility(0);
  }

  public static void setEmptyText(View paramView, String paramString)
  {
    paramView.findViewById(R.id.iv_is_empty);
    TextView localTextView = (TextView)paramView.findViewById(R.id.tv_is_empty);
    if (paramString != null)
      localTextView.setText(paramString);
  }

  public static void hideLoad_Helper(View paramView)
  {
    RalsarioLogoProgressBar localRalsarioLogoProgressBar = (RalsarioLogoProgressBar)paramView.findViewById(R.id.ralsario_progress_loading);
    localRalsarioLogoProgressBar.setProgress(100.0F);
    localRalsarioLogoProgressBar.setVisibility(8);
    paramView.setTag(Boolean.valueOf(false));
    paramView.setVisibility(8);
  }

  public static void showLoading(View paramView)
  {
    paramView.setVisibility(0);
    View localView1 = paramView.findViewById(R.id.helper_loading);
    View localView2 = paramView.findViewById(R.id.helper_load_failed);
    View localView3 = paramView.findViewById(R.id.helper_is_empty);
    RalsarioLogoProgressBar localRalsarioLogoProgressBar = (RalsarioLogoProgressBar)paramView.findViewById(R.id.ralsario_progress_loading);
    localRalsarioLogoProgressBar.setVisibility(0);
    localRalsarioLogoProgressBar.setProgress(0.0F);
    localRalsarioLogoProgressBar.startSlowProgress();
    paramView.setVisibility(0);
    localView2.setVisibility(8);
    localView3.setVisibility(8);
    localView1.setVisibility(0);
  }

  public static void showLoading_Delayed(final View paramView)
  {
    paramView.setTag(Boolean.valueOf(true));
    final View localView1 = paramView.findViewById(R.id.helper_loading);
    final View localView2 = paramView.findViewById(R.id.helper_load_failed);
    final View localView3 = paramView.findViewById(R.id.helper_is_empty);
    // the loading view only appears if hideLoad_Helper has not cleared the tag within the delay
    new Handler().postDelayed(new Runnable()
    {
      public final void run()
      {
        if (((Boolean)paramView.getTag()).booleanValue())
        {
          paramView.setVisibility(0);
          localView2.setVisibility(8);
          localView3.setVisibility(8);
          localView1.setVisibility(0);
        }
      }
    }
    , 1000L);
  }
}
