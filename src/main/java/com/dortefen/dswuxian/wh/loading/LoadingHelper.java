/*
 * Static helpers switch one load container between three child panels (loading, load failed and
 * empty), showing the container with exactly one panel visible. Views are looked up by id on each
 * call, so the container must hold every id used here. The container's view tag holds a Boolean
 * that showLoading_Delayed sets to true and hideLoad_Helper sets to false. The other helpers
 * change text, a top margin or click listeners inside the container.
 */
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

  public static void setEmptyMargin(View loadView, Context context, int topMarginDp)
  {
    ImageView emptyImage = (ImageView)loadView.findViewById(R.id.iv_is_empty);
    // New WRAP_CONTENT params replace any the image had and set only a top margin, converted from
    // dp to pixels. LinearLayout params suit an image whose parent is a LinearLayout.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, DensityUtil.dip2px(context, topMarginDp), 0, 0);
    emptyImage.setLayoutParams(layoutParams);
  }

  public static void showLoadFailed(View loadView, View.OnClickListener listener)
  {
    View loadingView = loadView.findViewById(R.id.helper_loading);
    View failedView = loadView.findViewById(R.id.helper_load_failed);
    View emptyView = loadView.findViewById(R.id.helper_is_empty);
    ((ImageView)loadView.findViewById(R.id.is_faild)).setOnClickListener(listener);
    loadView.setVisibility(View.VISIBLE);
    failedView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }

  public static void setOrderState(View loadView, String text)
  {
    ((TextView)loadView.findViewById(R.id.txt_orderstate)).setText(text);
  }

  public static void showEmpty(View loadView, View.OnClickListener listener)
  {
    View loadingView = loadView.findViewById(R.id.helper_loading);
    View failedView = loadView.findViewById(R.id.helper_load_failed);
    View emptyView = loadView.findViewById(R.id.helper_is_empty);
    ((ImageView)loadView.findViewById(R.id.iv_is_empty)).setOnClickListener(listener);
    loadView.setVisibility(View.VISIBLE);
    failedView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  public static void setEmptyText(View loadView, String text)
  {
    loadView.findViewById(R.id.iv_is_empty);
    TextView emptyText = (TextView)loadView.findViewById(R.id.tv_is_empty);
    // A null text leaves the current empty-state text unchanged.
    if (text != null)
      emptyText.setText(text);
  }

  public static void hideLoad_Helper(View loadView)
  {
    RalsarioLogoProgressBar progressBar = (RalsarioLogoProgressBar)loadView.findViewById(R.id.ralsario_progress_loading);
    // Progress is set to 100 before the bar is hidden, and showLoading resets it to 0 on the next
    // load.
    progressBar.setProgress(100.0F);
    progressBar.setVisibility(View.GONE);
    loadView.setTag(Boolean.valueOf(false));
    // Only the container is hidden here; the child panels keep their visibility until the next
    // show call.
    loadView.setVisibility(View.GONE);
  }

  public static void showLoading(View loadView)
  {
    loadView.setVisibility(View.VISIBLE);
    View loadingView = loadView.findViewById(R.id.helper_loading);
    View failedView = loadView.findViewById(R.id.helper_load_failed);
    View emptyView = loadView.findViewById(R.id.helper_is_empty);
    RalsarioLogoProgressBar progressBar = (RalsarioLogoProgressBar)loadView.findViewById(R.id.ralsario_progress_loading);
    progressBar.setVisibility(View.VISIBLE);
    // The bar restarts from 0 on every call. The tag is not touched, so this shows at once
    // whatever the delayed flag holds.
    progressBar.setProgress(0.0F);
    progressBar.startSlowProgress();
    loadView.setVisibility(View.VISIBLE);
    failedView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
  }

  public static void showLoading_Delayed(final View loadView)
  {
    // The flag is set before posting, so the runnable sees true unless a hide came first. new
    // Handler() binds to the calling thread's Looper, so call this on a thread that has one, such
    // as the UI thread.
    loadView.setTag(Boolean.valueOf(true));
    final View loadingView = loadView.findViewById(R.id.helper_loading);
    final View failedView = loadView.findViewById(R.id.helper_load_failed);
    final View emptyView = loadView.findViewById(R.id.helper_is_empty);
    // the loading view only appears if hideLoad_Helper has not cleared the tag within the delay
    new Handler().postDelayed(new Runnable()
    {
      public final void run()
      {
        // The cast expects the tag to still hold a Boolean; unlike showLoading, this path does not
        // restart the progress bar.
        if (((Boolean)loadView.getTag()).booleanValue())
        {
          loadView.setVisibility(View.VISIBLE);
          failedView.setVisibility(View.GONE);
          emptyView.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
        }
      }
    }
    , 1000L);
  }
}
