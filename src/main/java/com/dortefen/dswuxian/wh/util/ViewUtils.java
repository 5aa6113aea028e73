/*
 * Gives views a tinted background while they are pressed.
 */
package com.dortefen.dswuxian.wh.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 控件显示的相关方法
 */
public final class ViewUtils {

	/**
	 * 按下时给控件背景蒙上一层颜色，松开后恢复
	 */
	public static void setPressedColor(final int color, View... views) {
		for (View view : views) {
			// Replaces any touch listener already set on each view.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Drawable background = v.getBackground();
					if (background != null) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// SRC_ATOP paints the color only over the background's opaque pixels,
							// keeping its shape.
							background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
						} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							// CANCEL also clears the tint, for example when a scrolling parent
							// takes over the gesture.
							background.clearColorFilter();
						}
					}
					// Returning false lets normal click and long-click handling go on.
					return false;
				}
			});
		}
	}
}
