/*
 * Decodes a drawable from the plugin's own resources as ARGB_8888 and stretches it to an exact
 * width and height, ignoring aspect ratio.
 */
package com.dortefen.dswuxian.wh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo360.replugin.RePlugin;

public final class BitmapLoader {
	public static Bitmap decodeScaledResource(int resourceId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        Bitmap sourceBitmap = BitmapFactory.decodeResource(RePlugin.getPluginContext().getResources(), resourceId, options);
        Bitmap desBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
        // createScaledBitmap can hand back the source itself when the size already matches, so the
        // source is recycled only when a new bitmap was made.
        if (desBitmap != sourceBitmap) {
        	sourceBitmap.recycle();
        }
        return desBitmap;
	}
}
