/*
 * Runnable that queries MediaStore for every external image path, newest modified first, and
 * appends them to storage.imageList. It then dismisses storage.progressDialog and passes the list
 * to storage.listener. It starts no thread itself, so the dismissal and the callback run on
 * whichever thread calls run().
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.LinkedList;

/**
 * 后台扫描相册中的图片（新的在前），完成后关闭进度框并回调 storage.listener
 */
public final class ImageLoadTask implements Runnable {
	private final ImageStorage storage;
	private final Context context;

	public ImageLoadTask(ImageStorage storage, Context context) {
		this.storage = storage;
		this.context = context;
	}

	@Override
	public void run() {
		// storage.imageList must be set beforehand; paths are appended, so earlier entries stay.
		LinkedList<String> images = storage.imageList;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list unchanged, but the dialog is still dismissed and the
		// callback still runs.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (storage.progressDialog != null) {
			storage.progressDialog.dismiss();
		}
		if (storage.listener != null) {
			storage.listener.onImagesLoaded(images);
		}
	}
}
