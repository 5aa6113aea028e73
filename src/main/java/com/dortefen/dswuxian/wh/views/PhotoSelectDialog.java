/*
 * Presents a bottom sheet with three buttons for getting a picture: two pass their clicks to the
 * caller's listener, and one only closes the dialog. The layout and every window setting are
 * applied in onCreate, so they take effect on the first show.
 */
package com.dortefen.dswuxian.wh.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.ViewUtils;

/**
 * 选择图像弹出对话框
 */

public final class PhotoSelectDialog extends Dialog {
  private Button takePhotoButton;
  private Button pickPhotoButton;
  private Button cancelButton;
  private View.OnClickListener clickListener;

  /**
   * The listener is kept until onCreate, which attaches it to both picture buttons; it tells them
   * apart by the clicked view's id.
   */
  public PhotoSelectDialog(Activity activity, View.OnClickListener clickListener) {
    super(activity, R.style.MyDialog);
    this.clickListener = clickListener;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pic_select_photo_pop);

    this.takePhotoButton = (Button) findViewById(R.id.pic_select_paiz_bt);
    this.pickPhotoButton = (Button) findViewById(R.id.pic_select_xuanz_bt);
    this.cancelButton = (Button) findViewById(R.id.pic_select_cancle_bt);

    ViewUtils.setPressedColor(1291845632, takePhotoButton, pickPhotoButton, cancelButton);

    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        PhotoSelectDialog.this.dismiss();
      }
    });

    pickPhotoButton.setOnClickListener(clickListener);
    takePhotoButton.setOnClickListener(clickListener);

    // 点击Dialog区域外，是否自动dismiss
    Window window = getWindow();
    // Bottom gravity, zero decor padding and a MATCH_PARENT width make the sheet span the full
    // screen width along the bottom edge. Its height is fitted to the buttons.
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.wheel_dialogAnimation);
    setCanceledOnTouchOutside(true);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
  }
}
