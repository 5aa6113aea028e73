/*
 * Converts dp values to pixels using the display density.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public final class DensityUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
